package components;

import java.util.ArrayList;
import java.util.List;

/** Listeners of a component; post hands an event id and its payload to each, in order added. */
public class ComponentListeners {

    public interface Listener {
        void onEvent(int event, Object payload);
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void add(Listener listener) {
        listeners.add(listener);
    }

    public void post(int event, Object payload) {
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.onEvent(event, payload);
        }
    }
}
