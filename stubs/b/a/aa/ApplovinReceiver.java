// Stand-in: the AppLovin SDK receiver that ApplovinAdapterLoader looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only. Ads load only after the SDK init call.
 */
public class ApplovinReceiver {

    private static final String NETWORK = "AppLovin";

    static void initApplovin(Context context, String key, boolean hasUserConsent) {
        PlaceholderReceiver.start(NETWORK);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, true);
    }
}
