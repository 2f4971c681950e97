/*
 * Relays camera availability events to a client listener on the host executor. Each event tests
 * removed while holding lock, so once removed has been set true under that lock, later events are
 * not posted; tasks already posted still run.
 */
package app.dispatch;

import android.hardware.camera2.CameraManager;

import app.camera.AvailabilityListener;
import app.camera.host.CameraHost;

/**
 * Forwards camera availability events to a listener through its host, until it is removed.
 */
public class AvailabilityWrapper extends CameraManager.AvailabilityCallback {

    public final Object lock = new Object();
    /**
     * Must be written while holding lock so it is ordered against the checks in both callbacks.
     */
    public boolean removed;
    private final CameraHost host;
    private final AvailabilityListener listener;

    public AvailabilityWrapper(final CameraHost host, final AvailabilityListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onCameraAvailable(final String cameraId) {
        synchronized (lock) {
            if (!removed) {
                host.execute(() -> listener.onCameraAvailable(cameraId));
            }
        }
    }

    @Override
    public void onCameraUnavailable(final String cameraId) {
        synchronized (lock) {
            if (!removed) {
                host.execute(() -> listener.onCameraUnavailable(cameraId));
            }
        }
    }
}
