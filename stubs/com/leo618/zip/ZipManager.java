// Replacement: com.leo618.zip.ZipManager (leo618 zip), not served; unzips with java.util.zip.
package com.leo618.zip;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipManager {

    /**
     * Unzips targetZipFilePath into destinationFolderPath on a worker thread; the callback is
     * called on the main thread. An entry that would land outside the folder fails the job.
     */
    public static void unzip(final String targetZipFilePath, final String destinationFolderPath, final IZipCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    ZipFile zip = new ZipFile(targetZipFilePath);
                    try {
                        File root = new File(destinationFolderPath);
                        root.mkdirs();
                        String rootPath = root.getCanonicalPath() + File.separator;
                        int done = 0;
                        for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                            ZipEntry entry = entries.nextElement();
                            File out = new File(root, entry.getName());
                            if (!out.getCanonicalPath().startsWith(rootPath)) {
                                throw new IOException("zip entry outside the target: " + entry.getName());
                            }
                            if (entry.isDirectory()) {
                                out.mkdirs();
                            } else {
                                out.getParentFile().mkdirs();
                                copy(zip.getInputStream(entry), new FileOutputStream(out));
                            }
                            final int percent = ++done * 100 / zip.size();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onProgress(percent);
                                }
                            });
                        }
                    } finally {
                        zip.close();
                    }
                    success = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    success = false;
                }
                final boolean result = success;
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish(result);
                    }
                });
            }
        }, "unzip");
        thread.setDaemon(true);
        thread.start();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
