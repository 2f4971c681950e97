// Stand-in for the Insider SDK's session-stop reasons (not served by any registry).
package com.useinsider.insider;

public enum t0_2 {
    SESSION_STOP_REQUEST_REASON_PARTNER_NAME_CHANGE
}
