// Stand-in for an Insider SDK callback interface (not served by any registry): takes an m1_2.
package com.useinsider.insider;

public interface c_2 {
    void accept(m1_2 value);
}
