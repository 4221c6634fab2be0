// Replacement: com.google.firebase.storage.FirebaseStorage (Firebase Storage), not served; the bucket is
// the local file server named by the system property "online.server" (default http://127.0.0.1:8765/).
package com.google.firebase.storage;

public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(System.getProperty("online.server", "http://127.0.0.1:8765/"));
    }
}
