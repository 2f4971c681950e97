// Stand-in for the Insider SDK's single-rule filter node (not served by any registry).
package com.useinsider.insider;

public class R0_2 implements K0_2 {
    public final String field;
    public final j0_2 values;
    public final String type;

    public R0_2(String field, j0_2 values, String type) {
        this.field = field;
        this.values = values;
        this.type = type;
    }
}
