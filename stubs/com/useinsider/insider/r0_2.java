// Stand-in for the Insider SDK's session-start reasons (not served by any registry).
package com.useinsider.insider;

public enum r0_2 {
    SESSION_START_REQUEST_REASON_INSIDER_ID_CHANGE,
    SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE
}
