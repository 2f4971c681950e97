// Stand-in for Google Play services' Tasks API (not served by any registry): called when a task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
