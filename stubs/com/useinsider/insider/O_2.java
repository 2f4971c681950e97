// Stand-in for the Insider SDK's identifier-change listener (not served by any registry).
package com.useinsider.insider;

public interface O_2 {
    void a(String id);
}
