package components;

/** A component: its state (config and listeners) and its queue tracker. */
public class ComponentHolder {

    public final ComponentState state;

    public final ComponentTracker tracker;

    public ComponentHolder(ComponentState state, ComponentTracker tracker) {
        this.state = state;
        this.tracker = tracker;
    }
}
