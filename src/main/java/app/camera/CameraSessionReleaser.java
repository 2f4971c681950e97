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
        final CaptureSession outerSession = session;
        synchronized (outerSession.lock) {
            final SessionState sessionState = outerSession.state;
            if (sessionState == SessionState.OPENED) {
                outerSession.closeSession(outerSession.closeOptions);
            }
        }
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        CaptureSession outerSession = session;
        synchronized (outerSession.lock) {
            // Only one release completer may be attached per session.
            PushUtils.Companion.checkState(outerSession.completer == null, "Release completer expected to be null");
            outerSession.completer = completer;
            // The returned string becomes the future's tag when it is printed.
            return "Release[session=" + outerSession + "]";
        }
    }
}
