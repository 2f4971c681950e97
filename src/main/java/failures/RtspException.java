package failures;

import java.io.IOException;

/** An RTSP session failure: "<METHOD> <code>" for an error answer, or the cause of a bad message. */
public class RtspException extends IOException {

    public RtspException(String message) {
        super(message);
    }

    public RtspException(Throwable cause) {
        super(cause);
    }
}
