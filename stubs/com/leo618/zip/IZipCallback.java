// Replacement: com.leo618.zip.IZipCallback (leo618 zip), not served.
package com.leo618.zip;

/** Hears an unzip job on the main thread. */
public interface IZipCallback {
    void onStart();

    void onProgress(int percentDone);

    void onFinish(boolean success);
}
