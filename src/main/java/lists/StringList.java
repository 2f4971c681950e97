package lists;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** Immutable list, copied from the list it is made of. */
public final class StringList extends AbstractList<Object> {

    private final Object[] items;

    private StringList(Object[] items) {
        this.items = items;
    }

    public static StringList copyOf(List<?> list) {
        if (list instanceof StringList) {
            return (StringList) list;
        }
        return new StringList(new ArrayList<Object>(list).toArray());
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
