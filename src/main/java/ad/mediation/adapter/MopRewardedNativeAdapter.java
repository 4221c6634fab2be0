/*
 * Serves rewarded native ads with a receiver from MopReceiverFactory.createRewardedReceiver, made
 * on the first load and kept for later loads. If none can be made, onAdapterNotFound is reported.
 * The load call passes this adapter as listener, along with the debug flag from AdConfigManager.
 * getContextView fills the caller's IAdNativeView through the receiver using the ad request's
 * context, and returns null if either is missing. isValid needs the receiver, the base check and
 * the receiver's own check to pass.
 */
package ad.mediation.adapter;

import android.content.Context;
import android.view.ViewGroup;

import ad.mediation.api.IAdNativeView;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IThirdAd;

public class MopRewardedNativeAdapter extends AdAdapterBase implements IMediateNative {

    private IThirdAd thirdAd;
    private Context context;

    @Override
    public void load(Context context, String adUnitId) {
        super.load(context, adUnitId);
        this.context = context;

        if (thirdAd == null) {
            thirdAd = MopReceiverFactory.createRewardedReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }
        thirdAd.loadAd(context, adUnitId, this, AdConfigManager.getInstance().isDebugMode());
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public ViewGroup getContextView(IAdNativeView iAdNativeView) {
        if (thirdAd != null && iAdNativeView != null) {
            return thirdAd.getContextView(getAdRequest().getContext(), iAdNativeView, this);
        } else {
            return null;
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public int getNativeAdOptions() {
        return 0;
    }

    @Override
    public String getSdkName() {
        return "mop_rsdk";
    }
}
