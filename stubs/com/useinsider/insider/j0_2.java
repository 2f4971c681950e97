// Stand-in for the Insider SDK's filter value holder (not served by any registry).
package com.useinsider.insider;

import java.util.List;

public class j0_2 {
    public final List values;

    public j0_2(List values) {
        this.values = values;
    }
}
