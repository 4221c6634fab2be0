// Stand-in: the Chartboost SDK receiver that ChartBoostAdapterLoader looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import android.app.Activity;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only. Ads load only after the SDK init call.
 */
public class ChartBoostReceiver {

    private static final String NETWORK = "Chartboost";

    static void initialize(Activity activity, String appId, String appSecret, boolean testMode) {
        PlaceholderReceiver.start(NETWORK);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, true);
    }
}
