// Stand-in for the Insider SDK's preference file names (not served by any registry).
package com.useinsider.insider;

public enum z0_2 {
    INSIDER("insider");

    private final String name;

    z0_2(String name) {
        this.name = name;
    }

    public String a() {
        return name;
    }
}
