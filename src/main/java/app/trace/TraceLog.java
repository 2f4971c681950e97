/*
 * Logs a message with its throwable at error priority under a tag.
 */
package app.trace;

import android.util.Log;

/** Error logging. */
public final class TraceLog {
    private TraceLog() {}

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
