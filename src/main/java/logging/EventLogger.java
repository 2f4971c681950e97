package logging;

import com.useinsider.insider.U0_2;

/** Logs an SDK event at a level (android.util.Log priorities; 4 = info), through app.logging.EventLogger. */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(U0_2 event, int level, Object... details) {
        app.logging.EventLogger.log(event, level, details);
    }
}
