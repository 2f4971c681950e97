package activity;

import androidx.fragment.app.N_2;

/** Lifecycle helpers. */
public final class LifecycleCompat {

    private LifecycleCompat() {
    }

    /** Registers the callback with the component's back-invoker observer. */
    public static void _access$addObserverForBackInvoker(N_2 component, BackCallback callback) {
        component.addBackCallback(callback);
    }
}
