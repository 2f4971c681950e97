/*
 * Process-wide app-event flush mode, AUTO until changed; volatile, so a set on one thread is seen
 * by reads on any other.
 */
package app.graph;

import appevents.FlushMode;

/** App-event settings. */
public final class SdkSettings {

    private static volatile FlushMode flushBehavior = FlushMode.AUTO;

    private SdkSettings() {
    }

    public static FlushMode flushBehavior() {
        return flushBehavior;
    }

    public static void setFlushBehavior(FlushMode mode) {
        flushBehavior = mode;
    }
}
