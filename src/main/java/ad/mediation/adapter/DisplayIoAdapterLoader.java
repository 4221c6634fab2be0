/*
 * Reaches a class resolved by name at runtime through reflection. One static call initializes it
 * with a context, a server URL string and a debug flag, and four static factory calls return
 * IThirdAd receivers for native, interstitial, banner and rewarded-video ads. Each lookup names
 * the exact parameter types, so a change to the target's signatures becomes a
 * NoSuchMethodException at runtime rather than a compile error. The factories return null on any
 * exception, so callers must check the result before loading or showing an ad.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateBanner;
import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateNative;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

import java.lang.reflect.Method;

public class DisplayIoAdapterLoader {

    /**
     * Every failure is caught and logged, so callers get no sign of whether initialization ran.
     */
    public static void initDisplayIo(Context context, String serverUrl, boolean debug) {
        try {
            Method method = Class.forName("b.a.aa.DisplayIoReceiver").getDeclaredMethod("initDisplayIo", Context.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, context, serverUrl, debug);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up initNativeAdReceiver, so the target class must declare that name with a single
     * IMediateNative parameter. A null return means the method is missing or the call threw.
     */
    public static IThirdAd createNativeReceiver(IMediateNative mediateNative) {
        try {
            Method method = Class.forName("b.a.aa.DisplayIoReceiver").getDeclaredMethod("initNativeAdReceiver", IMediateNative.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateNative);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createInterstitialReceiver(IMediateInterstitial mediateInterstitial) {
        try {
            Method method = Class.forName("b.a.aa.DisplayIoReceiver").getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createBannerReceiver(IMediateBanner mediateBanner) {
        try {
            Method method = Class.forName("b.a.aa.DisplayIoReceiver").getDeclaredMethod("initBannerReceiver", IMediateBanner.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateBanner);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createVideoReceiver(IMediateVideo mediateVideo) {
        try {
            Method method = Class.forName("b.a.aa.DisplayIoReceiver").getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateVideo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
