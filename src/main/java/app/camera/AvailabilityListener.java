package app.camera;

import android.hardware.camera2.CameraManager;

/**
 * Client listener for camera available and unavailable events. The same object is the key under
 * which its forwarding wrapper is registered, and is handed back to unregister it.
 */
public abstract class AvailabilityListener extends CameraManager.AvailabilityCallback {
}
