// Stand-in: the Tcash SDK receiver (tcashAdapter.jar) that TcashReceiverFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only. Ads load only after the SDK init call.
 */
public class TcashReceiver {

    private static final String NETWORK = "Tcash";

    /** The receiver whose init starts the SDK. */
    static IThirdAd initSdkReceiver() {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, true);
    }
}
