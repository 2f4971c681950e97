package events;

import android.util.Log;

import com.useinsider.insider.U0_2;

/**
 * Logs an SDK event at a level (android.util.Log priorities; 4 = info) with its detail.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void log(U0_2 event, int level, String detail) {
        Log.println(level, "Insider", detail == null ? event.name() : event.name() + ": " + detail);
    }
}
