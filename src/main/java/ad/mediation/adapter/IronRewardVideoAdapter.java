/*
 * Drives a rewarded-video slot through an IThirdAd from IronSdkFactory.create, posting delegate
 * creation, load, show and destroy to the main thread through
 * BusinessThreadExecutorProxy.runOnMainThread. The base loadAd and destroy run on the caller's
 * thread, outside those tasks. Validity rests on the delegate alone.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.BusinessThreadExecutorProxy;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

public class IronRewardVideoAdapter extends AdAdapterBase implements IMediateVideo {

    private IThirdAd thirdAd;

    @Override
    public void loadAd(final Context context, final String placementId) {
        super.loadAd(context, placementId);

        // Creation and loading both happen inside the posted task, so loadFailed for a null
        // delegate is reported from that task too.
        BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (thirdAd == null)
                    thirdAd = IronSdkFactory.create(IronRewardVideoAdapter.this);
                if (thirdAd == null) {
                    loadFailed();
                    return;
                }
                thirdAd.loadAd(context, placementId, IronRewardVideoAdapter.this,AdConfigManager.getInstance().getConfig());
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
        // The base destroy runs on the caller's thread, outside the posted task, so it does not
        // wait for destroyAd.
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            BusinessThreadExecutorProxy.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdAd.showAd(IronRewardVideoAdapter.this);
                }
            });
        }
    }


    @Override
    public boolean isValid() {
        // Unlike the other adapters, the base isValid is not consulted, so a delegate that reports
        // valid is enough.
        return thirdAd != null && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "iron_rvideo";
    }
}
