package app.text.emoji;

import app.text.table.Table;

/**
 * Reference to one glyph's metadata. {@link #state} caches the glyph check:
 * 0 = unchecked, 1 = missing, 2 = present.
 */
public class GlyphRef {

    public int state;
    private final Table table;

    public GlyphRef(final Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }
}
