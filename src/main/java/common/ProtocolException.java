package common;

import java.io.IOException;

/** A message that breaks the protocol (malformed line, missing header...). */
public class ProtocolException extends IOException {

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ProtocolException malformed(String message, Throwable cause) {
        return new ProtocolException(message, cause);
    }
}
