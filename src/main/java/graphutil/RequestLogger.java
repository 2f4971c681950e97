/*
 * Buffers per-request log text and prints messages to Android's log under tags that start with
 * "GraphSDK.". Instances add lines only while their behavior is enabled. The static log path
 * checks the behavior again, adds the prefix and masks every registered secret before printing.
 * Because SdkSettings enables only DEVELOPER_ERRORS, a REQUESTS logger buffers nothing.
 */
package graphutil;

import android.util.Log;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import graphsdk.LoggingBehavior;
import graphsdk.SdkSettings;

/**
 * Buffers "key: value" lines of one request and logs them when its behaviour is enabled in
 * SdkSettings. Registered secrets (access tokens) are masked in everything logged.
 */
public class RequestLogger {
    private static final String LOG_TAG_BASE = "GraphSDK.";
    /**
     * Shared by all instances and threads; registerSecret and replaceSecrets are static
     * synchronized, so both lock on the class.
     */
    private static final Set<String> secrets = new HashSet<>();

    private final LoggingBehavior behavior;
    private final String tag;
    private StringBuilder contents = new StringBuilder();

    public RequestLogger(LoggingBehavior behavior) {
        this.behavior = behavior;
        this.tag = LOG_TAG_BASE + "Request";
    }

    public LoggingBehavior getBehavior() {
        return behavior;
    }

    public String getTag() {
        return tag;
    }

    public StringBuilder getContents() {
        return contents;
    }

    public void setContents(StringBuilder contents) {
        this.contents = contents;
    }

    private boolean shouldLog() {
        return SdkSettings.isLoggingBehaviorEnabled(behavior);
    }

    /** Starts a new group of lines. */
    public void beginSection() {
        // The newline only separates groups, so an empty buffer gets none and the text never
        // starts with one.
        if (shouldLog() && contents.length() > 0) {
            contents.append("\n");
        }
    }

    /** Adds the line "  key:\tvalue". */
    public void append(Object value, String key) {
        if (shouldLog()) {
            contents.append(String.format(Locale.ROOT, "  %s:\t%s\n", key, value));
        }
    }

    /** From now on, the given text is logged as ACCESS_TOKEN_REMOVED. */
    public static synchronized void registerSecret(String secret) {
        if (secret != null) {
            secrets.add(secret);
        }
    }

    private static synchronized String replaceSecrets(String text) {
        String result = text;
        for (String secret : secrets) {
            // Plain substring replacement: with "abc" registered, "token=abc" becomes
            // "token=ACCESS_TOKEN_REMOVED".
            result = result.replace(secret, "ACCESS_TOKEN_REMOVED");
        }
        return result;
    }

    public static void log(LoggingBehavior behavior, String tag, String message) {
        if (!SdkSettings.isLoggingBehaviorEnabled(behavior)) {
            return;
        }
        // "Request" becomes "GraphSDK.Request", while a tag that already has the prefix, like this
        // class's own, is kept as it is.
        String fullTag = tag.startsWith(LOG_TAG_BASE) ? tag : LOG_TAG_BASE + tag;
        Log.println(behavior == LoggingBehavior.DEVELOPER_ERRORS ? Log.WARN : Log.DEBUG, fullTag,
                replaceSecrets(message));
    }

    public static void logFormatted(LoggingBehavior behavior, String tag, String format, Object... args) {
        // Checked first so the message is not formatted when the behavior is off.
        if (SdkSettings.isLoggingBehaviorEnabled(behavior)) {
            log(behavior, tag, String.format(format, args));
        }
    }
}
