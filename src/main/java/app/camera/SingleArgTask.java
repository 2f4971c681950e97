/*
 * Runnable holding one untyped argument and a kind; only kind 13 acts, casting the argument to
 * CapturedImage and closing it.
 */
package app.camera;

import app.capture.CapturedImage;

/** One-argument task; kind 13 closes the image. */
public final class SingleArgTask implements Runnable {
    private final Object arg;
    private final int kind;

    public SingleArgTask(Object arg, int kind) {
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((CapturedImage) arg).close();
        }
    }
}
