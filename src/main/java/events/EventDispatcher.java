/*
 * Exposes a half-open int range as an Iterable that builds a new iterator for each loop.
 */
package events;

import ranges.IntRangeIterator;

public final class EventDispatcher {
    private EventDispatcher() {
    }

    /** The ints of [from, to). */
    public static Iterable<Integer> range(int from, int to) {
        return () -> new IntRangeIterator(from, to);
    }
}
