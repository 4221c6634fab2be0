/*
 * Forwards setup and receiver creation to a class loaded by name at runtime, so there is no
 * compile-time link to it. initChartBoost hands an Activity, an app id, an app secret and a
 * test-mode flag to that class's static initialize method, and the two factory methods return
 * IThirdAd receivers for interstitial and rewarded video. Any exception is printed, so
 * initialization then quietly does nothing and the factories return null.
 */
package ad.mediation.adapter;

import android.app.Activity;

import ad.mediation.api.IMediateInterstitial;
import ad.mediation.api.IMediateVideo;
import ad.mediation.api.IThirdAd;

import java.lang.reflect.Method;

public class ChartBoostAdapterLoader {

    /**
     * The lookup matches on exact parameter types, so the target's initialize must declare
     * Activity, String, String, boolean in that order.
     */
    public static void initChartBoost(Activity activity, String appId, String appSecret, boolean testMode) {
        try {
            Method method = Class.forName("b.a.aa.ChartBoostReceiver").getDeclaredMethod("initialize", Activity.class, String.class, String.class, boolean.class);
            method.setAccessible(true);
            method.invoke(null, activity, appId, appSecret, testMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static IThirdAd createInterstitialReceiver(IMediateInterstitial mediateInterstitial) {
        try {
            Method method = Class.forName("b.a.aa.ChartBoostReceiver").getDeclaredMethod("initInterstitialAdReceiver", IMediateInterstitial.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateInterstitial);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IThirdAd createVideoReceiver(IMediateVideo mediateVideo) {
        try {
            Method method = Class.forName("b.a.aa.ChartBoostReceiver").getDeclaredMethod("initRewardedVideoAdReceiver", IMediateVideo.class);
            method.setAccessible(true);
            return (IThirdAd) method.invoke(null, mediateVideo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
