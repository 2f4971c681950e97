// Stand-in for the Insider SDK's campaign trigger (not served by any registry): event rules, their mode and a delay.
package com.useinsider.insider;

import java.util.List;

public class Trigger {
    public final List<String> rules;
    public final String mode;
    public final int delaySeconds;

    public Trigger(List<String> rules, String mode, int delaySeconds) {
        this.rules = rules;
        this.mode = mode;
        this.delaySeconds = delaySeconds;
    }
}
