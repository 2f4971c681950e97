package app.camera;

import android.app.ActivityOptions;

import androidx.annotation.RequiresApi;

/**
 * Activity options for starting the app from a notification.
 */
public final class ActivityOptionsHelper {
    private ActivityOptionsHelper() {
    }

    /** Shows the splash screen with the app icon (style 1). */
    @RequiresApi(33)
    public static void applySplashScreenOptions(ActivityOptions options) {
        options.setSplashScreenStyle(1);
    }
}
