// Stand-in: the ironSource SDK receiver that IronSdkFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class IronReceiver {

    private static final String NETWORK = "ironSource";

    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
