package datasource;

import java.io.IOException;

/** An HTTP answer with a failing status. */
public class BadResponseCodeException extends IOException {
    public final int responseCode;

    public BadResponseCodeException(int responseCode, String message) {
        super(message == null ? "Response code: " + responseCode : message);
        this.responseCode = responseCode;
    }
}
