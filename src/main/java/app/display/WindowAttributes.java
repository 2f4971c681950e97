package app.display;

import android.view.WindowManager;

import androidx.annotation.RequiresApi;

/** Window layout attributes that exist from API 28. */
@RequiresApi(28)
public final class WindowAttributes {
    private WindowAttributes() {}

    /** Lets a full-screen window lay out into the display cutout on the short edges. */
    public static void applyFullscreenLayout(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
