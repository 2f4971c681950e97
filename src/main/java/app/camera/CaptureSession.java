package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Capture session whose state and release completer are guarded by {@link #lock}.
 */
public class CaptureSession {

    public final Object lock = new Object();
    public SessionState state = SessionState.INITIALIZED;
    /** Options the session is closed with when it is released. */
    public Object closeOptions;
    /** Options the last close was made with. */
    public Object closedWith;
    public CallbackToFutureAdapter.Completer completer;

    public CaptureSession(final Object closeOptions) {
        this.closeOptions = closeOptions;
    }

    /** Closes an open session with the given options and completes the release completer. */
    public void closeSession(final Object options) {
        synchronized (lock) {
            if (state != SessionState.OPENED) {
                return;
            }
            closedWith = options;
            state = SessionState.CLOSED;
            if (completer != null) {
                state = SessionState.RELEASED;
                completer.set(null);
            }
        }
    }
}
