/*
 * Builds the Mop network's receiver for a banner, interstitial or native adapter through
 * ReceiverLookup. There are two families of overloads: the create and createReceiver methods reach
 * the plain init methods, and the createRewardedReceiver methods reach rewarded init methods. In
 * each family, the adapter's static type picks which init method is used.
 */
package ad.mediation.adapter;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IThirdAd;

/**
 * Reaches b.a.aa.MopReceiver only by name; each method returns null when it is absent.
 */
public class MopReceiverFactory {

    public static IThirdAd create(IMediateBanner mediateBanner) {
        return ReceiverLookup.create("Mop", "initBannerReceiver", IMediateBanner.class, mediateBanner);
    }

    public static IThirdAd createReceiver(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Mop", "initInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }

    public static IThirdAd createReceiver(IMediateNative mediateNative) {
        return ReceiverLookup.create("Mop", "initNativeAdReceiver", IMediateNative.class, mediateNative);
    }

    /**
     * The rewarded overloads take the same three adapter types as the plain ones, but each reaches
     * its own rewarded init method on the same receiver class.
     */
    public static IThirdAd createRewardedReceiver(IMediateBanner mediateBanner) {
        return ReceiverLookup.create("Mop", "initRewardedBannerReceiver", IMediateBanner.class, mediateBanner);
    }

    public static IThirdAd createRewardedReceiver(IMediateInterstitial mediateInterstitial) {
        return ReceiverLookup.create("Mop", "initRewardedInterstitialAdReceiver", IMediateInterstitial.class, mediateInterstitial);
    }

    public static IThirdAd createRewardedReceiver(IMediateNative mediateNative) {
        return ReceiverLookup.create("Mop", "initRewardedNativeAdReceiver", IMediateNative.class, mediateNative);
    }
}
