// Stand-in for the Flutter WorkManager plugin's BackgroundWorker (not served by any registry): holds the
// completer of its work and completes it with the work's result.
package dev.fluttercommunity.workmanager;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class BackgroundWorker {
    public CallbackToFutureAdapter.Completer<Object> j;

    /** Completes the stored completer with the work's result. */
    public void onWorkFinished(Object result) {
        if (j != null) {
            j.set(result);
        }
    }
}
