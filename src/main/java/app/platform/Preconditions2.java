/*
 * Logs a message and throwable at error priority under the given tag.
 */
package app.platform;

import android.util.Log;

/** Logging helpers. */
public final class Preconditions2 {
    private Preconditions2() {}

    public static void log(String tag, String message, Throwable t) {
        Log.e(tag, message, t);
    }
}
