// Replacement: com.lzy.okgo.callback.StringCallback (OkGo), not served.
package com.lzy.okgo.callback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Reads the body as UTF-8 text. */
public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertResponse(InputStream body, long contentLength) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = body.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // Always decodes as UTF-8; OkGo reads the body through OkHttp, which honours a charset
        // named in Content-Type.
        return out.toString("UTF-8");
    }
}
