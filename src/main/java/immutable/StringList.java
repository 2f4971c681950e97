/*
 * Array-backed list that cannot change after it is built: AbstractList's add, set and remove
 * throw, and copyOf takes a toArray snapshot of its source.
 */
package immutable;

import java.util.AbstractList;
import java.util.Collection;
import java.util.RandomAccess;

/** Immutable list (the lines of a message, parsed entries, ...). */
public final class StringList<E> extends AbstractList<E> implements RandomAccess {

    /**
     * One empty instance serves every element type through the unchecked cast in empty(), since it
     * holds no element to be read.
     */
    private static final StringList<Object> EMPTY = new StringList<>(new Object[0]);

    private final Object[] items;

    private StringList(Object[] items) {
        this.items = items;
    }

    @SuppressWarnings("unchecked")
    public static <E> StringList<E> empty() {
        return (StringList<E>) EMPTY;
    }

    @SuppressWarnings("unchecked")
    public static <E> StringList<E> copyOf(Collection<? extends E> items) {
        // An existing StringList is returned as it is, with no copy, because it cannot change.
        if (items instanceof StringList) {
            return (StringList<E>) items;
        }
        return items.isEmpty() ? StringList.<E>empty() : new StringList<>(items.toArray());
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
