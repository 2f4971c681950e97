// Stand-in for the Insider SDK's filter operator (not served by any registry).
package com.useinsider.insider;

public enum X0_2 {
    EQUAL,
    AND,
    OR,
    UNDEFINED
}
