/*
 * Serves a native ad slot through an IThirdAd from DisplayIoAdapterLoader.createNativeReceiver.
 * loadAd builds the delegate once one can be created, falls back to loadFailed when it cannot, and
 * otherwise forwards the load with the AdConfigManager config. Rendering happens in
 * getContextView, which hands the caller's IAdNativeView and the host's activity to the delegate,
 * which builds the view.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.IAdNativeView;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IThirdAd;

public class DispNativeAdapter extends AdAdapterBase implements IMediateNative {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(Context context, String placementId) {
        super.loadAd(context, placementId);

        if (thirdAd == null)
            thirdAd = DisplayIoAdapterLoader.createNativeReceiver(this);
        if (thirdAd == null) {
            loadFailed();
            return;
        }
        thirdAd.loadAd(context, placementId, this, AdConfigManager.getInstance().getConfig());
    }

    @Override
    public void destroy() {
        if (thirdAd != null)
            thirdAd.destroyAd();

        super.destroy();
    }

    @Override
    public ViewGroup getContextView(IAdNativeView adNativeView) {
        ViewGroup viewGroup = null;
        // Both a delegate and a native view are required; if either is missing, the method returns
        // null instead of asking the delegate.
        if (thirdAd != null && adNativeView != null)
            viewGroup = thirdAd.getContextView(getHost().getActivity(), adNativeView, this);
        return viewGroup;
    }


    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public int getNativeAdOptions() {
        // Returns 0, the same value that every native adapter shown here reports.
        return 0;
    }

    @Override
    public String getSdkName() {
        return "disp_sdk";
    }
}
