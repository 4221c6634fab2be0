/*
 * Presents a banner whose delegate comes from MopReceiverFactory.create. loadAd builds the
 * delegate on demand, reports loadFailed when none is returned, and otherwise forwards the load
 * with the AdConfigManager config. The view handed out is the base's getAd object cast to
 * ViewGroup, and no size is reported.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class MopBannerAdapter extends AdAdapterBase implements IMediateBanner {

    private Context context;
    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);
        this.context = context;
        if (thirdAd == null)
            thirdAd = MopReceiverFactory.create(this);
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
        // A missing ad yields null here instead of a cast. Any non-null ad object must be a
        // ViewGroup, or the cast below throws ClassCastException.
        if (getAd() == null)
            return null;
        return (ViewGroup) getAd();
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public AdSize getAdSize() {
        // Returns null, so callers must size this banner some other way.
        return null;
    }

    @Override
    public String getSdkName() {
        return "mop_ban";
    }
}
