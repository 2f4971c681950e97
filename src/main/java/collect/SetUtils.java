/*
 * Membership test that treats a null collection as empty, returning false instead of throwing.
 */
package collect;

import java.util.Collection;

/** Null-safe collection helpers. */
public final class SetUtils {

    private SetUtils() {
    }

    public static boolean contains(Collection<?> values, Object value) {
        return values != null && values.contains(value);
    }
}
