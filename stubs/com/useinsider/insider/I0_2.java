// Stand-in for the Insider SDK's compound filter node (not served by any registry): 0 = AND, 1 = OR.
package com.useinsider.insider;

import java.util.List;

public class I0_2 implements K0_2 {
    public final List filters;
    public final int kind;

    public I0_2(List filters, int kind) {
        this.filters = filters;
        this.kind = kind;
    }
}
