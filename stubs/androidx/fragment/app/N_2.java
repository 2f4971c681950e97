// Stand-in for a fragment-library component (not served by any registry): keeps the back callbacks registered.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

import activity.BackCallback;

public class N_2 {

    public final List<BackCallback> backCallbacks = new ArrayList<>();

    public void addBackCallback(BackCallback callback) {
        backCallbacks.add(callback);
    }
}
