package components;

/** State of a component: the current config and the listeners told of its changes. */
public class ComponentState {

    public Object config;

    public final ComponentListeners listeners = new ComponentListeners();

    /** The component's current state, i.e. its config. */
    public Object currentState() {
        return config;
    }
}
