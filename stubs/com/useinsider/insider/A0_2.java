// Stand-in for the Insider SDK's log message keys (not served by any registry).
package com.useinsider.insider;

public enum A0_2 {
    DECORVIEW_OR_INSIDER_LAYOUT_NOT_SUITABLE_IN_CONTENT("Decor view or Insider layout is not suitable in content."),
    KEYBOARD_IS_OPEN("Keyboard is open.");

    private final String message;

    A0_2(String message) {
        this.message = message;
    }

    public String a() {
        return message;
    }
}
