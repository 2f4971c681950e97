// Stand-in for the Flutter WorkManager plugin's BackgroundWorker (not served by any registry): its completer.
package dev.fluttercommunity.workmanager;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class BackgroundWorker {
    public CallbackToFutureAdapter.Completer<Object> j;
}
