/*
 * Keeps selected indices in a TreeSet, so selecting an index twice stores one entry and lookups
 * compare by value.
 */
package app.camera;

import java.util.TreeSet;

/** Records selected indices. */
public class SelectionTracker {
    private final TreeSet<Integer> selected = new TreeSet<>();

    public SelectionTracker() {}

    public void select(int index) {
        selected.add(index);
    }

    public boolean isSelected(int index) {
        return selected.contains(index);
    }
}
