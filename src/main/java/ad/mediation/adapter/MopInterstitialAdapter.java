/*
 * Drives an interstitial ad through a receiver from MopReceiverFactory.createReceiver, created on
 * the first load and reused afterward. Loading needs an Activity: when the given context is one,
 * it is used directly; otherwise NoRecoveryActivity.runWithActivity supplies one in a callback and
 * the load happens there. showAd and destroy are ignored until a receiver exists, and isValid
 * combines the base class check with the receiver's own.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

public class MopInterstitialAdapter extends AdAdapterBase implements IMediateInterstitial {

    private IThirdAd thirdAd;

    @Override
    public void load(final Context context, final String adUnitId) {
        super.load(context, adUnitId);

        if (thirdAd == null) {
            thirdAd = MopReceiverFactory.createReceiver(this);
        }
        if (thirdAd == null) {
            onAdapterNotFound();
            return;
        }
        // A context that is not an Activity, such as an application context, defers the load until
        // the callback fires, so load may return before loading begins.
        if (context instanceof Activity) {
            thirdAd.loadAd(context, adUnitId, this, AdConfigManager.getInstance().isDebugMode());
        } else {
            NoRecoveryActivity.runWithActivity(new NoRecoveryActivity.ActivityReadyCallback() {
                @Override
                public void onActivityReady(Activity activity) {
                    thirdAd.loadAd(activity, adUnitId, MopInterstitialAdapter.this, AdConfigManager.getInstance().isDebugMode());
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
        return "mop_ins";
    }
}
