package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the ints of [first, end). hasNext stays true while values remain. */
public class IntRangeIterator implements Iterator<Integer> {
    private final int end;
    private int next;
    public boolean hasNext;

    public IntRangeIterator(int first, int end) {
        this.end = end;
        this.next = first;
        this.hasNext = first < end;
    }

    @Override
    public boolean hasNext() {
        return hasNext;
    }

    @Override
    public Integer next() {
        return nextInt();
    }

    public int nextInt() {
        if (!hasNext) {
            throw new NoSuchElementException();
        }
        int value = next++;
        hasNext = next < end;
        return value;
    }
}
