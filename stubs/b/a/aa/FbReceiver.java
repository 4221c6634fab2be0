// Stand-in: the Facebook Audience Network receiver that FbSdkFactory looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class FbReceiver {

    private static final String NETWORK = "Audience Network";

    /**
     * Each factory ignores its argument and returns a local placeholder ad; real Audience Network
     * receivers load ads from the network.
     */
    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initNativeAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initNativeBannerAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
