// Replacement: com.socks.library.KLog (not served); the called members, logging through android.util.Log.
package com.socks.library;

import android.util.Log;

public class KLog {

    private static final String TAG = "KLog";

    /** Logs where it was called from. */
    public static void e() {
        Log.e(TAG, caller() + " execute");
    }

    public static void e(Object msg) {
        Log.e(TAG, caller() + " " + msg);
    }

    public static void d(Object msg) {
        Log.d(TAG, caller() + " " + msg);
    }

    private static String caller() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "";
        }
        StackTraceElement e = trace[2];
        return "[" + e.getFileName() + ":" + e.getLineNumber() + "#" + e.getMethodName() + "]";
    }
}
