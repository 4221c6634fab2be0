package ad.mediation.adapter;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.VungleReceiver only by name; each method returns null when it is absent.
 */
public class VungleReceiverFactory {

    public static IThirdAd createReceiver(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Vungle", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }

    public static IThirdAd createReceiver(IMediateVideo mediateVideo) {
        return ReceiverLookup.create("Vungle", "initRewardedVideoAdReceiver", IMediateVideo.class, mediateVideo);
    }
}
