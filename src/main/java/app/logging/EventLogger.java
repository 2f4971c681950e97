package app.logging;

import android.util.Log;

import com.useinsider.insider.U0_2;

/** Logs SDK events at an android.util.Log priority, with optional arguments. */
public final class EventLogger {
    private static final String TAG = "Insider";

    private EventLogger() {}

    public static void log(U0_2 event, int level, Object... args) {
        StringBuilder sb = new StringBuilder(event.name());
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        Log.println(level, TAG, sb.toString());
    }
}
