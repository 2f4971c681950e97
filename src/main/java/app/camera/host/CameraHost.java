package app.camera.host;

import java.util.concurrent.Executor;

/**
 * Where forwarded camera callbacks run.
 */
public interface CameraHost extends Executor {
}
