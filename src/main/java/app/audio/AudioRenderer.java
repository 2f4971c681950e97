package app.audio;

import android.os.Handler;

import app.work.db.CompletionCallback;

/** Audio renderer; its events go through {@link #eventDispatcher} to the listener on the handler. */
public class AudioRenderer {
    public final CompletionCallback eventDispatcher;

    /** {@code handler} may be null, in which case no events are delivered. */
    public AudioRenderer(Handler handler, AudioListener listener) {
        this.eventDispatcher = new CompletionCallback(0, handler, listener);
    }
}
