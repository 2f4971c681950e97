package fonts;

import android.graphics.Typeface;

/** Told when a font has been loaded. */
public interface TypefaceListener {

    void onTypefaceRetrieved(Typeface typeface);
}
