// Replacement: com.lzy.okgo.callback.FileCallback (OkGo), not served.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes the body to destFileDir/destFileName, reporting progress. A body shorter than the
 * announced length is an error (the part written stays on disk).
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(InputStream body, long contentLength) throws IOException {
        File dir = new File(destFileDir);
        dir.mkdirs();
        // The name is used as given, even when empty, unlike OkGo's FileCallback, which derives a
        // file name from the response headers or URL when none is given.
        File file = new File(dir, destFileName);
        long current = 0;
        long lastReport = 0;
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = body.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastReport >= 100 || current == contentLength) {
                    lastReport = now;
                    report(new Progress(current, contentLength));
                }
            }
        } finally {
            out.close();
        }
        if (contentLength >= 0 && current != contentLength) {
            throw new IOException("unexpected end of stream: " + current + " of " + contentLength + " bytes");
        }
        return file;
    }

    private void report(final Progress progress) {
        OkGo.deliver(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
