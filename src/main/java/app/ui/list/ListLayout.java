package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout view of a list's container: its padding, size and children. The horizontal range is
 * [getPaddingStart(), viewStart - getSpanBefore()] and the vertical one
 * [getPaddingEnd(), viewEnd - getSpanAfter()].
 */
public class ListLayout {

    private final ViewGroup container;
    public int viewStart;
    public int viewEnd;

    /** Takes the container's current size, so it is built after the container is laid out. */
    public ListLayout(final ViewGroup container) {
        this.container = container;
        this.viewStart = container.getWidth();
        this.viewEnd = container.getHeight();
    }

    public int getPaddingStart() {
        return container.getPaddingLeft();
    }

    public int getPaddingEnd() {
        return container.getPaddingTop();
    }

    public int getSpanBefore() {
        return container.getPaddingRight();
    }

    public int getSpanAfter() {
        return container.getPaddingBottom();
    }

    public View getChild(final int index) {
        return container.getChildAt(index);
    }
}
