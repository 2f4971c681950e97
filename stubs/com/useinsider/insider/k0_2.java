// Stand-in for the Insider SDK's request type tag (not served by any registry): which request D0_2.c sends.
package com.useinsider.insider;

public enum k0_2 {
    MESSAGE_CENTER,
    FLUSH,
    IDENTITY,
    GDPR_SET,
    LOGGING,
    STOP
}
