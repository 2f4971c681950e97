package app.platform;

import android.os.Build;

/** Platform values. */
public final class Strings {
    /** The SDK level the app runs on. */
    public static int sdkInt = Build.VERSION.SDK_INT;

    private Strings() {}
}
