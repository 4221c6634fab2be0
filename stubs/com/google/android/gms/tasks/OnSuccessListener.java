// Replacement: com.google.android.gms.tasks.OnSuccessListener (Play services tasks), not served; used by the Firebase Storage replacement.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
