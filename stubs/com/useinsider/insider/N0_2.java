// Stand-in for the Insider SDK's filter value check (not served by any registry): keeps non-empty values.
package com.useinsider.insider;

import java.util.function.Predicate;

public class N0_2 implements Predicate<Object> {
    @Override
    public boolean test(Object value) {
        return value != null && !value.toString().isEmpty();
    }
}
