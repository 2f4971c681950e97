package datasource;

import java.io.IOException;

/** An HTTP answer with a failing status. */
public class BadResponseCodeException extends IOException {
    public final int responseCode;

    public BadResponseCodeException(int responseCode) {
        this.responseCode = responseCode;
    }
}
