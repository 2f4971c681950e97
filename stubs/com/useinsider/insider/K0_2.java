// Stand-in for the Insider SDK's filter node type (not served by any registry).
package com.useinsider.insider;

public interface K0_2 {
}
