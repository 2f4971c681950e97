// Stand-in for Google Play services' Tasks API (not served by any registry): called with a task's failure.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
