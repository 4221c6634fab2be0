/*
 * Supplies a banner slot from an IThirdAd built by DisplayIoAdapterLoader.createBannerReceiver.
 * loadAd creates the delegate on demand, reports loadFailed if none comes back, and otherwise
 * forwards the load with the AdConfigManager config. The banner view is later fetched from the
 * delegate through getContextView, using the host's activity.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.AdSize;
import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IThirdAd;

public class DispBannerAdapter extends AdAdapterBase implements IMediateBanner {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);
        if (thirdAd == null)
            thirdAd = DisplayIoAdapterLoader.createBannerReceiver(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }

        thirdAd.loadAd(context, placementId, this, AdConfigManager.getInstance().getConfig());
    }

    @Override
    public ViewGroup getContextView() {
        ViewGroup viewGroup = null;
        // The null second argument is the slot where native adapters pass their IAdNativeView; the
        // host's activity is read at call time, so getHost must return a host here.
        if (thirdAd != null)
            viewGroup = thirdAd.getContextView(getHost().getActivity(), null, this);
        return viewGroup;
    }

    @Override
    public AdSize getAdSize() {
        // No size is reported for this banner, so any caller that sizes the view from getAdSize
        // must handle null.
        return null;
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "disp_ban";
    }
}
