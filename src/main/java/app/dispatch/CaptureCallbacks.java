package app.dispatch;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

/** Passes capture-session events on to a held callback. */
public final class CaptureCallbacks {

    private CaptureCallbacks() {
    }

    public static void onSurfacePrepared(CameraCaptureSession.StateCallback callback, CameraCaptureSession session, Surface surface) {
        callback.onSurfacePrepared(session, surface);
    }
}
