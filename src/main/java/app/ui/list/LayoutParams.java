package app.ui.list;

import android.graphics.Rect;
import android.view.ViewGroup;

/**
 * Child layout params: margins plus the insets added by item decorations.
 */
public class LayoutParams extends ViewGroup.MarginLayoutParams {

    public final Rect insets = new Rect();

    public LayoutParams(final int width, final int height) {
        super(width, height);
    }
}
