package ad.mediation.adapter;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.TcashReceiver (tcashAdapter.jar) only by name; each method returns null when it
 * is absent.
 */
public class TcashReceiverFactory {

    /** The receiver that starts the SDK. */
    public static IThirdAd createReceiver() {
        return ReceiverLookup.create("Tcash", "initSdkReceiver", null, null);
    }

    public static IThirdAd createReceiver(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Tcash", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }

    public static IThirdAd createReceiver(IMediateVideo mediateVideo) {
        return ReceiverLookup.create("Tcash", "initRewardedVideoAdReceiver", IMediateVideo.class, mediateVideo);
    }
}
