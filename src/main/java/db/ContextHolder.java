package db;

import android.content.Context;

/**
 * Holds the context requests are sent with.
 */
public class ContextHolder {
    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
