package views;

/** Binds views through its state. */
public class ViewBinder {

    public final BinderState state;

    public ViewBinder(BinderState state) {
        this.state = state;
    }
}
