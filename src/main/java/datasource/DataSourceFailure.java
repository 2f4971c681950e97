package datasource;

import java.io.IOException;

/** A data-source error with a reason code (2008 = not retryable). */
public class DataSourceFailure extends IOException {
    public final int code;

    public DataSourceFailure(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
