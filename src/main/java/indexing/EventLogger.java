package indexing;

import com.useinsider.insider.U0_2;

/** Writes an SDK log line for a message id at an Android log level, through app.logging.EventLogger. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(U0_2 id, int level, Object... details) {
        app.logging.EventLogger.log(id, level, details);
    }
}
