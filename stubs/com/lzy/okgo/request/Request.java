// Replacement: com.lzy.okgo.request (OkGo's GetRequest/PostRequest), not served; HTTP through HttpURLConnection.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * One GET or POST (no body). Runs on a worker thread; the callback hears the result on the main
 * thread. Answers kept for IF_NONE_CACHE_REQUEST go to OkGo's cache.
 */
public class Request<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "okgo");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final String method;
    private final String url;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1;
    private String cacheKey;

    public Request(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public Request<T> cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** Milliseconds a kept answer stays valid; negative: for ever. */
    public Request<T> cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }

    public Request<T> cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void execute(final AbsCallback<T> callback) {
        final String key = cacheKey != null ? cacheKey : url;
        final Object[] kept = OkGo.getInstance().getCache().get(key);
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST && kept != null
                && (cacheTime < 0 || System.currentTimeMillis() - (Long) kept[0] < cacheTime)) {
            OkGo.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onCacheSuccess(Response.success((T) kept[1]));
                }
            });
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response<T> response;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    // Timeouts are fixed here, whereas OkGo takes them from the OkHttpClient it
                    // was configured with.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(30000);
                    // POST sends an empty body, unlike OkGo's PostRequest, which sends its params
                    // or upload as the body.
                    if ("POST".equals(method)) {
                        connection.setDoOutput(true);
                        connection.getOutputStream().close();
                    }
                    int code = connection.getResponseCode();
                    if (code < 200 || code >= 300) {
                        throw new IOException("HTTP " + code + " " + connection.getResponseMessage() + ": " + url);
                    }
                    T body = callback.convertResponse(connection.getInputStream(), connection.getContentLengthLong());
                    if (cacheMode != CacheMode.NO_CACHE) {
                        OkGo.getInstance().getCache().put(key, new Object[]{System.currentTimeMillis(), body});
                    }
                    response = Response.success(body);
                } catch (Exception e) {
                    response = Response.error(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                final Response<T> result = response;
                OkGo.deliver(new Runnable() {
                    @Override
                    public void run() {
                        if (result.isSuccessful()) {
                            callback.onSuccess(result);
                        } else {
                            callback.onError(result);
                        }
                    }
                });
            }
        });
    }
}
