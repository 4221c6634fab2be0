/*
 * Runs a rewarded interstitial through a receiver from MopReceiverFactory.createRewardedReceiver,
 * created on the first load and reused by later ones. Loading needs an Activity: an Activity
 * context is passed straight through, while any other context waits for
 * NoRecoveryActivity.runWithActivity to hand one to the callback. If the receiver cannot be made,
 * onAdapterNotFound is reported. showAd and destroy do nothing without a receiver.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class MopRewardedInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);

        if (thirdAd == null) {
            thirdAd = MopReceiverFactory.createRewardedReceiver(this);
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
                    // Passes the outer adapter explicitly, because this inside the callback would
                    // refer to the anonymous callback object.
                    thirdAd.loadAd(activity, adUnitId, MopRewardedInterstitialAdapter.this, AdConfigManager.getInstance().isDebugMode());
                }
            });
        }
    }

    @Override
    public void showAd() {
        if (thirdAd != null) {
            thirdAd.showAd(this);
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
    public boolean isValid() {
        return thirdAd != null && super.isValid() && thirdAd.isValid();
    }

    @Override
    public String getSdkName() {
        return "mop_rins";
    }
}
