// Stand-in for the Flutter WorkManager plugin's BackgroundWorker (not served by any registry): holds the
// completer its work's result is set on.
package dev.fluttercommunity.workmanager;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class BackgroundWorker {
    public CallbackToFutureAdapter.Completer<Object> j;
}
