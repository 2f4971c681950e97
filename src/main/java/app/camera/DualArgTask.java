/*
 * Runnable holding a kind and two untyped arguments; kind 17 casts a to ImageProcessor and b to
 * CapturedImage and processes the image, and any other kind does nothing.
 */
package app.camera;

import app.capture.CapturedImage;
import app.capture.ImageProcessor;

/** Two-argument task; kind 17 has the processor process the image. */
public final class DualArgTask implements Runnable {
    private final int kind;
    private final Object a;
    private final Object b;

    public DualArgTask(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 17) {
            ((ImageProcessor) a).process((CapturedImage) b);
        }
    }
}
