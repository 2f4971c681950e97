// Stand-in for the Insider SDK's trigger condition (not served by any registry): event names, "all" or "any" of them.
package com.useinsider.insider;

import java.util.ArrayList;
import java.util.List;

public class TriggerCondition {
    public static final String ALL = "all";
    public static final String ANY = "any";

    public final List<String> rules;
    public final String mode;

    public TriggerCondition(List<String> rules, String mode) {
        this.rules = new ArrayList<>(rules);
        this.mode = mode;
    }

    public boolean matches(List<?> events) {
        List<String> names = new ArrayList<>();
        for (Object event : events) {
            names.add(event instanceof InsiderEvent ? ((InsiderEvent) event).getName() : String.valueOf(event));
        }
        if (ANY.equals(mode)) {
            for (String rule : rules) {
                if (names.contains(rule)) {
                    return true;
                }
            }
            return false;
        }
        return names.containsAll(rules);
    }
}
