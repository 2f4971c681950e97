package app.dispatch;

import android.hardware.camera2.CameraCaptureSession;

/** Holds the capture-session callback that session events are passed on to. */
public class CaptureHolder {

    public final CameraCaptureSession.StateCallback session;

    public CaptureHolder(CameraCaptureSession.StateCallback session) {
        this.session = session;
    }
}
