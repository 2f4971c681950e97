/*
 * Lazily created logger shared by the process, filtering by android.util.Log priority.
 */
package app.work.model;

import android.util.Log;

/**
 * Process-wide leveled logger. Levels are android.util.Log priorities; messages below
 * minimumLevel are dropped.
 */
public class SdkLogger {
    /**
     * Volatile, so the unlocked first read in get sees a fully built logger. The second check
     * inside the lock keeps two racing threads from making two loggers.
     */
    private static volatile SdkLogger instance;

    public int minimumLevel;

    public SdkLogger(int minimumLevel) {
        this.minimumLevel = minimumLevel;
    }

    public static SdkLogger get() {
        if (instance == null) {
            synchronized (SdkLogger.class) {
                if (instance == null) {
                    // With the default INFO (4), debug (3) and log calls print nothing until
                    // minimumLevel is lowered, while warning and error still print.
                    instance = new SdkLogger(Log.INFO);
                }
            }
        }
        return instance;
    }

    public void log(String tag, String message) {
        debug(tag, message);
    }

    public void debug(String tag, String message) {
        if (minimumLevel <= Log.DEBUG) {
            Log.d(tag, message);
        }
    }

    public void warning(String tag, String message) {
        if (minimumLevel <= Log.WARN) {
            Log.w(tag, message);
        }
    }

    public void error(String tag, String message, Throwable throwable) {
        if (minimumLevel <= Log.ERROR) {
            Log.e(tag, message, throwable);
        }
    }
}
