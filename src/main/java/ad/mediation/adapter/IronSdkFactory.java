/*
 * Builds the Iron network's receiver for a banner, rewarded video or interstitial adapter by
 * passing the adapter to the matching static init method through ReceiverLookup. Which init method
 * is used is fixed by the overload the caller's static type selects.
 */
package ad.mediation.adapter;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.IronReceiver only by name; each method returns null when it is absent.
 */
public class IronSdkFactory {

    public static IThirdAd create(IMediateBanner mediateBanner) {
        return ReceiverLookup.create("Iron", "initBannerReceiver", IMediateBanner.class, mediateBanner);
    }

    public static IThirdAd create(IMediateVideo mediateVideo) {
        return ReceiverLookup.create("Iron", "initRewardedVideoAdReceiver", IMediateVideo.class, mediateVideo);
    }

    /**
     * The interstitial receiver is reached through createReceiver, while the banner and video
     * receivers are reached through create overloads.
     */
    public static IThirdAd createReceiver(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Iron", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }
}
