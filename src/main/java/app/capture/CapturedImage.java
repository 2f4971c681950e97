package app.capture;

/** A captured image buffer; closing releases it. */
public class CapturedImage {
    private boolean closed;

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }
}
