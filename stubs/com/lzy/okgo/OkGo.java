// Replacement: com.lzy.okgo (OkGo), not served; requests go through the JDK's HttpURLConnection.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.request.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point: {@code OkGo.<T>get(url)} / {@code OkGo.<T>post(url)} build a request; its callback
 * runs on the main thread, as in OkGo. Cached answers live in memory until the next
 * {@link #init(Application)} (one per app start).
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public OkGo init(Application app) {
        cache.clear();
        return this;
    }

    /** cacheKey -> {time kept (Long), body}. */
    public Map<String, Object[]> getCache() {
        return cache;
    }

    public static <T> Request<T> get(String url) {
        return new Request<>("GET", url);
    }

    public static <T> Request<T> post(String url) {
        return new Request<>("POST", url);
    }

    /** Runs the given callback step on the main thread. */
    public static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
