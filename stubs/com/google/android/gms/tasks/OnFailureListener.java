// Replacement: com.google.android.gms.tasks.OnFailureListener (Play services tasks), not served; used by the Firebase Storage replacement.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
