// Replacement: com.google.firebase.storage.OnProgressListener (Firebase Storage), not served.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
