package app.ui.list;

/**
 * Orientation (0 = horizontal, otherwise vertical) and the layout whose children are searched.
 */
public class FocusState {

    public int mode;
    public ListLayout layout;

    public FocusState(final int mode, final ListLayout layout) {
        this.mode = mode;
        this.layout = layout;
    }
}
