// Stand-in for the Insider SDK's value-converter callback (not served by any registry): per-type hooks.
package com.useinsider.insider;

public interface F0_2 extends Runnable {
    /** Converts a list-like value (JSONArray, List, array). */
    Object v(Object wire);

    Object D(Number number);

    Object i(String str);

    Object F(Boolean value);
}
