/*
 * Wraps a CameraDevice.StateCallback so that each of its four state events is handed to the host
 * executor instead of running on the thread that calls this wrapper.
 */
package app.dispatch;

import android.hardware.camera2.CameraDevice;

import app.camera.host.CameraHost;

/**
 * Forwards each camera device state callback to the wrapped callback through the host.
 */
public class CameraStateCallback extends CameraDevice.StateCallback {

    private final CameraHost host;
    private final CameraDevice.StateCallback callback;

    public CameraStateCallback(final CameraHost host, final CameraDevice.StateCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onOpened(final CameraDevice camera) {
        // This call only hands the task to the host and returns; the wrapped callback runs
        // whenever and wherever the host runs it.
        host.execute(() -> callback.onOpened(camera));
    }

    @Override
    public void onDisconnected(final CameraDevice camera) {
        host.execute(() -> callback.onDisconnected(camera));
    }

    @Override
    public void onError(final CameraDevice camera, final int error) {
        host.execute(() -> callback.onError(camera, error));
    }

    @Override
    public void onClosed(final CameraDevice camera) {
        host.execute(() -> callback.onClosed(camera));
    }
}
