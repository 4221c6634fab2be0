package ad.mediation.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands the Activity in front to ad code that was given only a Context. The Activity is held
 * weakly and none is ever brought back: a callback waits until the next Activity resumes.
 * Watching starts with the first ad load in the application.
 */
public class NoRecoveryActivity {

    public interface ActivityReadyCallback {
        void onActivityReady(Activity activity);
    }

    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static final List<ActivityReadyCallback> waiting = new ArrayList<>();
    private static Application watched;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            List<ActivityReadyCallback> ready;
            synchronized (NoRecoveryActivity.class) {
                current = new WeakReference<>(activity);
                ready = new ArrayList<>(waiting);
                waiting.clear();
            }
            for (ActivityReadyCallback callback : ready) {
                callback.onActivityReady(activity);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (NoRecoveryActivity.class) {
                if (current.get() == activity) current = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    };

    /** Starts watching the application's Activities; an Activity context is the one in front. */
    static synchronized void watch(Context context) {
        if (context == null) return;
        if (context instanceof Activity) current = new WeakReference<>((Activity) context);
        Context app = context.getApplicationContext();
        if (app instanceof Application && app != watched) {
            ((Application) app).registerActivityLifecycleCallbacks(CALLBACKS);
            watched = (Application) app;
        }
    }

    /** The Activity in front, or null. */
    public static synchronized Activity getActivity() {
        Activity activity = current.get();
        return activity == null || activity.isFinishing() ? null : activity;
    }

    /** Runs the callback with the Activity in front, or when the next one resumes. */
    public static void runWithActivity(ActivityReadyCallback callback) {
        Activity activity;
        synchronized (NoRecoveryActivity.class) {
            activity = getActivity();
            if (activity == null) {
                waiting.add(callback);
                return;
            }
        }
        callback.onActivityReady(activity);
    }

    /** The same as {@link #runWithActivity}. */
    public static void whenReady(ActivityReadyCallback callback) {
        runWithActivity(callback);
    }
}
