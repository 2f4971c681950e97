package rtsp;

import failures.RtspException;

/** The server does not support the (non-TCP) transport asked for in SETUP. */
public class RtspTransportError extends RtspException {

    public RtspTransportError(String message) {
        super(message);
    }
}
