package app.capture;

/** A captured image buffer; closing releases it. */
public class CapturedImage {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
