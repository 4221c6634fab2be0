/*
 * Runs one-time setup of a receiver from TcashReceiverFactory, shared through a lazily created
 * singleton. init skips empty app ids and repeat calls. The static initialized flag is set only
 * after the receiver's init has been called, so a failed factory lookup leaves later calls free to
 * try again.
 */
package ad.mediation.adapter;

import android.app.Activity;
import android.text.TextUtils;

import ad.mediation.api.IThirdAd;

public class TcashInitializer {

    private static volatile TcashInitializer instance;
    private static boolean initialized;

    public static TcashInitializer getInstance() {
        if (instance == null) {
            synchronized (TcashInitializer.class) {
                if (instance == null) instance = new TcashInitializer();
            }
        }
        return instance;
    }

    private IThirdAd thirdAd;

    public TcashInitializer() {
    }

    public void init(Activity activity, String appIdStr) {
        if (TextUtils.isEmpty(appIdStr) || initialized) return;

        if (thirdAd == null) {
            thirdAd = TcashReceiverFactory.createReceiver();
        }
        if (thirdAd == null) {
            AdLogger.error("not found tcashAdapter.jar/-1");
            return;
        }

        thirdAd.init(activity, appIdStr, AdConfigManager.getInstance().isDebugMode());
        initialized = true;
    }

}
