package views;

/** State of a binder: the controller it binds to. */
public class BinderState {

    public final Object target;

    public BinderState(Object target) {
        this.target = target;
    }
}
