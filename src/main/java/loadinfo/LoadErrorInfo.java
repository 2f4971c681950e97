package loadinfo;

import java.io.IOException;

/** A failed load attempt: its error and how many attempts were made so far. */
public class LoadErrorInfo {
    public final IOException exception;
    public final int loadCount;

    public LoadErrorInfo(IOException exception, int loadCount) {
        this.exception = exception;
        this.loadCount = loadCount;
    }
}
