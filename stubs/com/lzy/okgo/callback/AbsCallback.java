// Replacement: com.lzy.okgo.callback.AbsCallback (OkGo), not served.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.io.InputStream;

/** Turns a response body into T on the worker thread; the on* methods run on the main thread. */
public abstract class AbsCallback<T> {
    public abstract T convertResponse(InputStream body, long contentLength) throws IOException;

    public abstract void onSuccess(Response<T> response);

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void downloadProgress(Progress progress) {
    }
}
