package ad.mediation.adapter;

import android.util.Log;

/**
 * Log of the ad adapters.
 */
public class AdLogger {

    private static final String TAG = "AdMediation";

    public static void error(String message) {
        Log.e(TAG, message);
    }
}
