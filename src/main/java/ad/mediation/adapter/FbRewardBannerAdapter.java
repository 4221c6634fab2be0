/*
 * Presents a banner whose delegate comes from FbSdkFactory.createAlternate, the same factory
 * method FbNativeBannerAdapter uses. loadAd builds the delegate lazily and reports loadFailed when
 * none is returned; otherwise it forwards the load with the AdConfigManager config. The view is
 * the base's getAd object cast to ViewGroup, and no size is reported.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class FbRewardBannerAdapter extends AdAdapterBase implements IMediateBanner {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);
        if (thirdAd == null)
            thirdAd = FbSdkFactory.createAlternate(this);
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
        // Whatever the base holds as the ad must be a ViewGroup, or this cast throws
        // ClassCastException.
        return getAd() != null ? (ViewGroup) getAd() : null;
    }


    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public AdSize getAdSize() {
        // A null size is returned, so a caller must size the view some other way.
        return null;
    }

    @Override
    public String getSdkName() {
        return "fb_reban";
    }
}
