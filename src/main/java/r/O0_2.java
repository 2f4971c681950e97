package r;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** Shared drawable loader. */
public class O0_2 {
    private static O0_2 instance;

    public static synchronized O0_2 b() {
        if (instance == null) {
            instance = new O0_2();
        }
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
