/*
 * Runs an ActivityCallback on the calling thread and completes the completer with its return
 * value, or with the Exception it throws; the kind argument is not kept.
 */
package tasks;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import callbacks.ActivityCallback;

/** Runs its callback and completes the completer with the result, or with the error. */
public class CameraTask implements Runnable {

    private final ActivityCallback callback;

    private final CallbackToFutureAdapter.Completer<Object> completer;

    @SuppressWarnings("unchecked")
    public CameraTask(int kind, ActivityCallback callback, CallbackToFutureAdapter.Completer<?> completer) {
        this.callback = callback;
        this.completer = (CallbackToFutureAdapter.Completer<Object>) completer;
    }

    @Override
    public void run() {
        try {
            // Other Throwables leave run without completing the completer.
            completer.set(callback.invoke());
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
