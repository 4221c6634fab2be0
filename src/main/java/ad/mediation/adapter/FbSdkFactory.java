/*
 * Builds the Fb network's receiver for one mediated ad by passing the adapter to a static init
 * method of the receiver class through ReceiverLookup. The adapter's static type at the call site
 * chooses the overload, and each overload names its own init method. The createAlternate pair
 * takes the same banner and native adapter types but reaches the native banner and rewarded banner
 * variants instead.
 */
package ad.mediation.adapter;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.FbReceiver only by name; each method returns null when it is absent.
 */
public class FbSdkFactory {

    public static IThirdAd create(IMediateInterstitial mediateInterstitial) {
        // The lookup asks for a method declared with exactly IMediateInterstitial, so the
        // parameter type given here must match the receiver's declaration, not just be assignable
        // to it.
        return ReceiverLookup.create("Fb", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }

    public static IThirdAd create(IMediateVideo mediateVideo) {
        return ReceiverLookup.create("Fb", "initRewardedVideoAdReceiver", IMediateVideo.class, mediateVideo);
    }

    public static IThirdAd create(IMediateBanner mediateBanner) {
        return ReceiverLookup.create("Fb", "initBannerReceiver", IMediateBanner.class, mediateBanner);
    }

    public static IThirdAd create(IMediateNative mediateNative) {
        return ReceiverLookup.create("Fb", "initNativeAdReceiver", IMediateNative.class, mediateNative);
    }

    /** The native banner receiver. */
    public static IThirdAd createAlternate(IMediateNative mediateNative) {
        return ReceiverLookup.create("Fb", "initNativeBannerAdReceiver", IMediateNative.class, mediateNative);
    }

    /** The rewarded banner receiver. */
    public static IThirdAd createAlternate(IMediateBanner mediateBanner) {
        return ReceiverLookup.create("Fb", "initRewardedBannerReceiver", IMediateBanner.class, mediateBanner);
    }
}
