// Stand-in: the AdMob SDK receiver that AdMobAdapterLoader looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only.
 */
public class AdMobReceiver {

    private static final String NETWORK = "AdMob";

    static IThirdAd initAdvancedNativeAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, false);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, false);
    }
}
