/*
 * Hands out one lazily created instance; the synchronized getInstance keeps concurrent first calls
 * from building two.
 */
package broadcast;

import android.content.Context;

/** Per-app singleton for in-process broadcasts. */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;

    private final Context appContext;

    private LocalBroadcaster(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            // Keeps the application Context, so the static instance holds no Activity.
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }
}
