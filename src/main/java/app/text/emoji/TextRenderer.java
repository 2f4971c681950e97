package app.text.emoji;

import android.graphics.Paint;

/**
 * Holds the Paint used for glyph checks and a per-thread StringBuilder cache.
 */
public class TextRenderer {

    public static final ThreadLocal<StringBuilder> builders = new ThreadLocal<>();

    public final Paint paint;

    public TextRenderer(final Paint paint) {
        this.paint = paint;
    }
}
