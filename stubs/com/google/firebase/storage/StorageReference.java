// Replacement: com.google.firebase.storage.StorageReference (Firebase Storage), not served; an HTTP URL in the bucket.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String url;

    StorageReference(String url) {
        this.url = url;
    }

    /** The object at pathString below this one; slashes at the joint are collapsed. */
    public StorageReference child(String pathString) {
        return new StorageReference(url.replaceAll("/+$", "") + "/" + pathString.replaceAll("^/+", ""));
    }

    /** Starts downloading this object into destinationFile. */
    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(url, destinationFile);
    }
}
