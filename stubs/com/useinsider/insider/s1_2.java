// Stand-in for the Insider SDK's single-action callback interface (not served by any registry).
package com.useinsider.insider;

public interface s1_2 {
    void a();
}
