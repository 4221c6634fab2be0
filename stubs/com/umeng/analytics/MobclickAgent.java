// Stand-in: com.umeng.analytics.MobclickAgent (Umeng analytics). The SDK is served (com.umeng.umsdk:common), but its
// classes fail the JVM's bytecode verifier under Robolectric (no stack map frames), and it reports to Umeng's servers;
// this one records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
