// Replacement: com.lzy.okgo.model.Progress (OkGo), not served.
package com.lzy.okgo.model;

/** How far a download has got: bytes so far and the fraction (0..1) of the announced length. */
public class Progress {
    public long currentSize;
    public float fraction;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
