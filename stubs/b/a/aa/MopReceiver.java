// Stand-in: the Mop SDK receiver that MopReceiverFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class MopReceiver {

    private static final String NETWORK = "Mop";

    /**
     * Each factory ignores its argument and returns the same local placeholder whatever the ad
     * kind; nothing is fetched from the network.
     */
    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initNativeAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedNativeAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
