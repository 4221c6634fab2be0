package ad.mediation.adapter;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.HillsReceiver only by name; returns null when it is absent.
 */
public class HillsSdkFactory {

    public static IThirdAd create(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Hills", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }
}
