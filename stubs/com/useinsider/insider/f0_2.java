// Stand-in for the Insider SDK's campaign-parameter modes (not served by any registry).
package com.useinsider.insider;

public enum f0_2 {
    EVENT,
    LOG
}
