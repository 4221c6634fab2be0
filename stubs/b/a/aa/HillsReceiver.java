// Stand-in: the Hills SDK receiver that HillsSdkFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class HillsReceiver {

    private static final String NETWORK = "Hills";

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
