/*
 * Holds one process-wide FirebaseAnalytics reference and a set of string keys, all shared through
 * static fields.
 */
package photo.collagemaker.shape.lib.GoogleDownloadServer;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Firebase {
    // Firebase instance variable
    public static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * These key strings are non-final statics, so any code can reassign them at runtime.
     */
    public static String FIREBASE_CLICK_OPTIONS = "click_options";
    public static String M_BG = "m_bg";
    public static String M_STICKER = "m_sticker";
    public static String M_STICKER_BRUSH = "m_sticker_brush";
    public static String M_STICKER_EMOJI = "m_sticker_emoji";


    /**
     * Until this is called, getFirebaseAnalytics returns null, since the static field starts out
     * null.
     */
    public static void setFirebaseAnalytics(FirebaseAnalytics firebaseAnalytics){
        mFirebaseAnalytics = firebaseAnalytics;
    }

    public static FirebaseAnalytics getFirebaseAnalytics(){
        return mFirebaseAnalytics;
    }
}
