package views;

import java.util.ArrayList;
import java.util.List;

/** Renders the registry's items; dirty marks new content to render on the next refresh. */
public class ViewRenderer {

    public final ItemRegistry registry = new ItemRegistry();

    public boolean dirty;

    /** The items as last rendered. */
    public final List<Object> rendered = new ArrayList<>();

    public void refresh() {
        if (!dirty) {
            return;
        }
        rendered.clear();
        rendered.addAll(registry.store.items.values());
        dirty = false;
    }
}
