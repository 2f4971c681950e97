package app.ui.focus;

/**
 * Checks a child range [crossStart, crossEnd] against the parent range [axisStart, axisSize].
 * Each group of 4 bits of {@link #direction} compares one pair: bits 0-2 child start vs parent
 * start, bits 4-6 child start vs parent end, bits 8-10 child end vs parent start, bits 12-14 child
 * end vs parent end; in each group 1 = greater, 2 = equal, 4 = less. A pair with no bits set is
 * not checked; the others must match one of their set bits.
 */
public class FocusSearch {

    public static final int GT = 1;
    public static final int EQ = 2;
    public static final int LT = 4;

    public int direction;
    public int axisStart;
    public int axisSize;
    public int crossStart;
    public int crossEnd;

    public FocusSearch(final int direction) {
        this.direction = direction;
    }

    public boolean matches() {
        return holds(0, crossStart, axisStart)
                && holds(4, crossStart, axisSize)
                && holds(8, crossEnd, axisStart)
                && holds(12, crossEnd, axisSize);
    }

    private boolean holds(final int shift, final int value, final int bound) {
        final int wanted = (direction >> shift) & (GT | EQ | LT);
        if (wanted == 0) {
            return true;
        }
        final int relation = value > bound ? GT : value == bound ? EQ : LT;
        return (wanted & relation) != 0;
    }
}
