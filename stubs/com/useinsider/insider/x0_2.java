// Stand-in for the Insider SDK's preference keys (not served by any registry).
package com.useinsider.insider;

public enum x0_2 {
    DEBUG_MODE("debug_mode"),
    STORED_LATEST_SESSION_DATA("stored_latest_session_data"),
    STORED_LATEST_CLICKED_PUSH_INTENT("stored_latest_clicked_push_intent");

    private final String key;

    x0_2(String key) {
        this.key = key;
    }

    public String a() {
        return key;
    }
}
