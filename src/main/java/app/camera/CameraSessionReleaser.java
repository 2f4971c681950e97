package app.camera;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import app.work.model.PushUtils;

/**
 * Closes an opened capture session and attaches the completer used for releasing it.
 */
public final class CameraSessionReleaser implements CallbackToFutureAdapter.Resolver {

    public final CaptureSession session;

    public CameraSessionReleaser(final CaptureSession captureSession) {
        session = captureSession;
    }

    /**
     * Closes only an OPENED session, and checks the state under the session lock.
     */
    public void stopSession() {
        synchronized (session.lock) {
            if (session.state == SessionState.OPENED) {
                session.closeSession(session.closeOptions);
            }
        }
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        synchronized (session.lock) {
            // Only one release completer may be attached per session.
            PushUtils.Companion.checkState(session.completer == null, "Release completer expected to be null");
            session.completer = completer;
            // The returned string becomes the future's tag when it is printed.
            return "Release[session=" + session + "]";
        }
    }
}
