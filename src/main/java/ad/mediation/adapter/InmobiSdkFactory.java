package ad.mediation.adapter;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.InmobiReceiver only by name; returns null when it is absent.
 */
public class InmobiSdkFactory {

    public static IThirdAd create(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Inmobi", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }
}
