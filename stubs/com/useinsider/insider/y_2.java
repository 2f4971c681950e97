// Stand-in for the Insider SDK's filter mapping (not served by any registry): modes 1/3 map a rule, mode 2 a value.
package com.useinsider.insider;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class y_2 implements Function<Object, Object> {
    private final int mode;

    public y_2(int mode) {
        this.mode = mode;
    }

    @Override
    public Object apply(Object item) {
        if (mode == 2) {
            return item == null ? null : item.toString().trim();
        }
        if (item instanceof V0_2) {
            V0_2 rule = (V0_2) item;
            List values = rule.c.stream().map(new y_2(2)).filter(new N0_2()).collect(Collectors.toList());
            return new R0_2(rule.b, new j0_2(values), rule.d);
        }
        return item;
    }
}
