/*
 * Runnable that, for kind 4, casts the dispatcher's extra field to AudioListener and passes the
 * stored error to onAudioSinkError.
 */
package app.audio;

import app.work.db.CompletionCallback;

/** Delivers one audio event to the dispatcher's listener. */
public final class AudioEventTask implements Runnable {
    private final CompletionCallback dispatcher;
    private final Exception error;
    private final int kind;

    public AudioEventTask(CompletionCallback dispatcher, Exception error, int kind) {
        this.dispatcher = dispatcher;
        this.error = error;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any other kind makes run do nothing.
        if (kind == 4) {
            ((AudioListener) dispatcher.extra).onAudioSinkError(error);
        }
    }
}
