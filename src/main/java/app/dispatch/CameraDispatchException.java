package app.dispatch;

import android.hardware.camera2.CameraAccessException;

/**
 * A camera access failure, keeping the CameraAccessException as its cause.
 */
public class CameraDispatchException extends Exception {

    public CameraDispatchException(final CameraAccessException cause) {
        super(cause);
    }
}
