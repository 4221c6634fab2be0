/*
 * Bridges to a receiver class that is resolved by name at runtime. One call passes a context, a
 * key and a consent flag to the class's static initializer, and two others ask it for interstitial
 * and rewarded-video receivers. Every call goes through reflection with a null target, so the
 * looked-up methods must be static. A missing class or method shows up only as a printed stack
 * trace, and the two factory methods then return null.
 */
package ad.mediation.adapter;

import android.content.Context;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

import java.lang.reflect.Method;

public class ApplovinAdapterLoader {

    /**
     * Any failure is logged and then swallowed, so callers cannot tell whether initialization ran.
     */
    public static void initApplovin(Context context, String key, boolean hasUserConsent) {
        try {
            Method method = Class.forName("b.a.aa.ApplovinReceiver").getDeclaredMethod("initApplovin", Context.class, String.class, boolean.class);
            method.setAccessible(true);
            // The boolean is autoboxed for invoke and unboxed again to match the primitive boolean
            // parameter named in the lookup.
            method.invoke(null, context, key, hasUserConsent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IThirdAd createInterstitialReceiver(IMediateInterstitial mediateInterstitial) {
        try {
            Method method = Class.forName("b.a.aa.ApplovinReceiver").getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createVideoReceiver(IMediateVideo mediateVideo) {
        try {
            Method method = Class.forName("b.a.aa.ApplovinReceiver").getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateVideo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
