package ad.mediation.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs ad work on the main thread.
 */
public class BusinessThreadExecutorProxy {

    /** Runs the task now when called on the main thread, else posts it there. */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
