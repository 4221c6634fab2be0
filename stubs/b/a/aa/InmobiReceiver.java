// Stand-in: the InMobi SDK receiver that InmobiSdkFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class InmobiReceiver {

    private static final String NETWORK = "InMobi";

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
