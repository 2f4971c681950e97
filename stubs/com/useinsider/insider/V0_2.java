// Stand-in for the Insider SDK's filter rule (not served by any registry): field b, values c, value type d.
package com.useinsider.insider;

import java.util.List;

public class V0_2 {
    public String b;
    public List<Object> c;
    public String d;

    public V0_2(String b, List<Object> c, String d) {
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
