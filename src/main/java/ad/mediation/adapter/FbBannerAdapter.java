/*
 * Presents a sized banner whose delegate comes from FbSdkFactory.create. The size given to the
 * constructor is the one reported by getAdSize. loadAd builds the delegate on demand, reports
 * loadFailed when none is built, and otherwise forwards the load with the AdConfigManager config.
 * The view is taken from the base's getAd rather than from the delegate.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class FbBannerAdapter extends AdAdapterBase implements IMediateBanner {
    private AdSize adSize;
    private IThirdAd thirdAd;

    /**
     * The size is stored as given, null included, and returned unchanged by getAdSize.
     */
    public FbBannerAdapter(AdSize adSize) {
        this.adSize = adSize;
    }


    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);
        if (thirdAd == null)
            thirdAd = FbSdkFactory.create(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }
        thirdAd.loadAd(context, placementId, this, AdConfigManager.getInstance().getConfig());
    }


    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public ViewGroup getContextView() {
        // The object held by the base as the ad is cast to ViewGroup, so it must be one; otherwise
        // the cast throws ClassCastException.
        return getAd() != null ? (ViewGroup) getAd() : null;
    }


    @Override
    public AdSize getAdSize() {
        return adSize;
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "fb_ban";
    }
}
