// Replacement: com.google.firebase.storage.FileDownloadTask (Firebase Storage), not served; HTTP GET via HttpURLConnection.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads on a worker thread; listeners are called on the main thread, and a listener added
 * after the end hears the outcome at once.
 */
public class FileDownloadTask {
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new CopyOnWriteArrayList<>();
    private final List<OnFailureListener> failureListeners = new CopyOnWriteArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private TaskSnapshot result;
    private Exception failure;

    public class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        /** -1 while the size is not known. */
        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    FileDownloadTask(final String url, final File destination) {
        // One attempt only: any error ends the task, whereas Firebase Storage retries until its
        // max download retry time runs out.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, destination);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            failure = e;
                            for (OnFailureListener listener : failureListeners) {
                                listener.onFailure(e);
                            }
                        }
                    });
                }
            }
        }, "firebase-storage");
        thread.setDaemon(true);
        thread.start();
    }

    private void download(String url, File destination) throws IOException {
        // A plain GET on the object's URL with no auth token, unlike Firebase Storage, which
        // downloads through its own REST API and adds the signed-in user's token.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            // Failures reach the listeners as IOException, not as the StorageException that
            // Firebase Storage reports.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + ": " + url);
            }
            final long total = connection.getContentLengthLong();
            long current = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    final TaskSnapshot snapshot = new TaskSnapshot(current, total);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                                listener.onProgress(snapshot);
                            }
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            if (total >= 0 && current != total) {
                destination.delete();
                throw new IOException("unexpected end of stream: " + current + " of " + total + " bytes");
            }
            final TaskSnapshot done = new TaskSnapshot(current, total);
            main.post(new Runnable() {
                @Override
                public void run() {
                    result = done;
                    for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                        listener.onSuccess(done);
                    }
                }
            });
        } finally {
            connection.disconnect();
        }
    }

    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        if (result != null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        if (failure != null) {
            listener.onFailure(failure);
        }
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }
}
