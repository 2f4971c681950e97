package app.camera;

/**
 * Lifecycle state of a {@link CaptureSession}.
 */
public enum SessionState {
    INITIALIZED,
    OPENED,
    CLOSED,
    RELEASED
}
