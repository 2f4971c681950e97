package tabs;

/** Binds a tab to its callback. */
public class TabCallbackBinder {

    public final TabCallback callback;

    public TabCallbackBinder(TabCallback callback) {
        this.callback = callback;
    }
}
