package loadinfo;

import java.io.IOException;

/** A failed load attempt: its error and how many attempts were made so far. */
public class LoadErrorInfo {
    private final IOException exception;
    private final int loadCount;

    public LoadErrorInfo(IOException exception, int loadCount) {
        this.exception = exception;
        this.loadCount = loadCount;
    }

    public IOException getException() {
        return exception;
    }

    public int getLoadCount() {
        return loadCount;
    }
}
