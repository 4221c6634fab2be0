/*
 * Connects a rewarded video ad to a receiver from VungleReceiverFactory, posting creation,
 * loading, showing and destruction to the main thread via
 * BusinessThreadExecutorProxy.runOnMainThread. The first load task creates the receiver and later
 * loads reuse it. If none can be created, onAdapterNotFound is reported inside that task. showAd
 * and destroy check the field before posting, so calls made before any receiver exists are dropped
 * rather than queued.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.BusinessThreadExecutorProxy;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

public class VungleRewardedVideoAdapter extends AdAdapterBase implements IMediateVideo {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    thirdAd = VungleReceiverFactory.createReceiver(VungleRewardedVideoAdapter.this);
                }
                if (thirdAd == null) {
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, adUnitId, VungleRewardedVideoAdapter.this, AdConfigManager.getInstance().isDebugMode());
            }
        });
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.destroyAd();
                }
            });
        }
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.showAd(VungleRewardedVideoAdapter.this);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        // True only after a load task has built a receiver, the base class check passes, and the
        // receiver's own isValid returns true.
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "vungle_rvideo";
    }
}
