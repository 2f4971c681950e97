package app.work.db;

import org.json.JSONObject;

/** Continuation of an asynchronous step: when run, completes the callback with the saved data. */
public final class CallbackTask implements Runnable {
    public final Object target;
    public final JSONObject saved;
    public final CompletionCallback callback;

    public CallbackTask(Object target, JSONObject saved, CompletionCallback callback) {
        this.target = target;
        this.saved = saved;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.complete(saved.toString());
    }
}
