package tabs;

import android.os.Bundle;

/** Told the new size of the activity, with extras. */
public interface TabCallback {

    void onActivityResized(int width, int height, Bundle extras);
}
