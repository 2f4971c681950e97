package indexing;

import android.util.Log;

import com.useinsider.insider.U0_2;

/** Writes an SDK log line for a message id at an Android log level, with optional details. */
public final class EventLogger {

    public static final String TAG = "Insider";

    private EventLogger() {
    }

    public static void log(U0_2 id, int level, Object... details) {
        StringBuilder line = new StringBuilder(id.name());
        for (Object detail : details) {
            line.append(' ').append(detail);
        }
        Log.println(level, TAG, line.toString());
    }
}
