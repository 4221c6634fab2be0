/*
 * Adapts one interstitial ad slot to a receiver created by IronSdkFactory, and runs creation,
 * loading, showing and destruction on the main thread through BusinessThreadExecutorProxy. The
 * receiver is built lazily inside the first load's main-thread task and reused by later loads. If
 * the factory returns null, onAdapterNotFound is reported and nothing loads. showAd and destroy do
 * nothing until a receiver exists.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.BusinessThreadExecutorProxy;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class IronSourceInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null) {
                    thirdAd = IronSdkFactory.createReceiver(IronSourceInterstitialAdapter.this);
                }
                if (thirdAd == null) {
                    onAdapterNotFound();
                    return;
                }
                thirdAd.loadAd(context, adUnitId, IronSourceInterstitialAdapter.this, AdConfigManager.getInstance().isDebugMode());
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
                    thirdAd.showAd(IronSourceInterstitialAdapter.this);
                }
            });
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "iron_ins";
    }
}
