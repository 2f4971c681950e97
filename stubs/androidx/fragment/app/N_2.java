// Stand-in for a fragment-library component (not served by any registry): keeps back callbacks
// registered with its back-invoker observer and runs the newest one on back.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

import activity.BackCallback;

public class N_2 {

    private final List<BackCallback> backCallbacks = new ArrayList<>();

    public void addBackCallback(BackCallback callback) {
        backCallbacks.add(callback);
    }

    /** Runs the newest registered callback; false when none is registered. */
    public boolean onBackPressed() {
        if (backCallbacks.isEmpty()) {
            return false;
        }
        backCallbacks.get(backCallbacks.size() - 1).handleOnBackPressed();
        return true;
    }
}
