package r;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Shared drawable loader. */
public class O0_2 {
    private static final O0_2 instance = new O0_2();

    public static O0_2 b() {
        return instance;
    }

    /** The drawable of the resource id, or null without a context or when there is no such drawable. */
    public Drawable c(Context context, int id) {
        if (context == null) {
            return null;
        }
        try {
            return context.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
