/*
 * Adapts an interstitial ad to a receiver from VungleReceiverFactory, doing receiver creation,
 * loading, showing and destruction inside tasks posted through
 * BusinessThreadExecutorProxy.runOnMainThread. The receiver is created lazily within the first
 * load task and reused by later loads, and a null receiver reports onAdapterNotFound. isValid
 * reads the field on the calling thread, so it stays false until a load task has created a
 * receiver.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.BusinessThreadExecutorProxy;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class VungleInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    thirdAd = VungleReceiverFactory.createReceiver(VungleInterstitialAdapter.this);
                }
                if (thirdAd == null) {
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, adUnitId, VungleInterstitialAdapter.this, AdConfigManager.getInstance().isDebugMode());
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
        // The base destroy is called on the calling thread, independent of when the posted
        // destroyAd task runs.
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.showAd(VungleInterstitialAdapter.this);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "vungle_ins";
    }
}
