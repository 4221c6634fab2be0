/*
 * Drives an interstitial ad through a receiver from TcashReceiverFactory.createReceiver, built on
 * the first load and reused, and reports onAdapterNotFound when none can be built. The receiver
 * must load with an Activity: an Activity context goes straight through, and any other context
 * waits for NoRecoveryActivity.runWithActivity to provide one. showAd and destroy do nothing
 * without a receiver, and isValid requires the receiver, the base check and the receiver's own
 * check.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class TcashInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);

        if (thirdAd == null) {
            thirdAd = TcashReceiverFactory.createReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }

        if (context instanceof Activity) {
            thirdAd.loadAd(context, adUnitId, this, AdConfigManager.getInstance().isDebugMode());
        } else {
            NoRecoveryActivity.runWithActivity(new NoRecoveryActivity.ActivityReadyCallback() {
                @Override
                public void onActivityReady(Activity activity) {
                    thirdAd.loadAd(activity, adUnitId, TcashInterstitialAdapter.this, AdConfigManager.getInstance().isDebugMode());
                }
            });
        }
    }

    @Override
    public void destroy() {
        if (thirdAd != null) {
            thirdAd.destroyAd();
        }
        super.destroy();
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            thirdAd.showAd(this);
        }
    }

    @Override
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "tcash_ins";
    }
}
