// Stand-in: the display.io SDK receiver that DisplayIoAdapterLoader looks up; its receivers load plain placeholder ads (PlaceholderReceiver).
package b.a.aa;

import android.content.Context;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

/**
 * Static receiver factories, reached by name only. Ads load only after the SDK init call.
 */
public class DisplayIoReceiver {

    private static final String NETWORK = "display.io";

    static void initDisplayIo(Context context, String serverUrl, boolean debug) {
        PlaceholderReceiver.start(NETWORK);
    }

    static IThirdAd initNativeAdReceiver(IMediateNative mediateNative) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initInterstitialAdReceiver(IMediateInterstitial mediateInterstitial) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initBannerReceiver(IMediateBanner mediateBanner) {
        return PlaceholderReceiver.create(NETWORK, true);
    }

    static IThirdAd initRewardedVideoAdReceiver(IMediateVideo mediateVideo) {
        return PlaceholderReceiver.create(NETWORK, true);
    }
}
