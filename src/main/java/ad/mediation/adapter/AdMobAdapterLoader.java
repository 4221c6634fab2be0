/*
 * Builds ad receivers for four ad formats by looking up a class by name at runtime and calling one
 * of its static factory methods through reflection, so this code compiles whether or not that
 * class is packaged. Each method finds a declared method whose only parameter is the given
 * mediation interface, opens it with setAccessible, and invokes it with a null target, which works
 * only if that method is static. Any exception, such as a missing class, a missing method or a
 * failure inside the call, is printed and turned into a null result.
 */
package ad.mediation.adapter;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

import java.lang.reflect.Method;

public class AdMobAdapterLoader {

    /**
     * Returns null when the receiver class or its native factory method is absent, so the caller
     * must treat null as meaning no adapter is available.
     */
    public static IThirdAd createNativeReceiver(IMediateNative mediateNative) {
        try {
            Method method = Class.forName("b.a.aa.AdMobReceiver").getDeclaredMethod("initAdvancedNativeAdReceiver", IMediateNative.class);
            method.setAccessible(true);
            // If the factory returns something that is not an IThirdAd, the cast throws
            // ClassCastException, which the catch block also turns into null.
            return (IThirdAd) method.invoke(null, mediateNative);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createInterstitialReceiver(IMediateInterstitial mediateInterstitial) {
        try {
            Method method = Class.forName("b.a.aa.AdMobReceiver").getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createBannerReceiver(IMediateBanner mediateBanner) {
        try {
            Method method = Class.forName("b.a.aa.AdMobReceiver").getDeclaredMethod("initBannerReceiver", IMediateBanner.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateBanner);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createVideoReceiver(IMediateVideo mediateVideo) {
        try {
            Method method = Class.forName("b.a.aa.AdMobReceiver").getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateVideo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
