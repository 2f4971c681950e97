// Stand-in for the Insider SDK's session stopper (not served by any registry): told when the stop request was sent.
package com.useinsider.insider;

public interface Stopper {
    void done();
}
