package tasks;

import com.useinsider.insider.TriggerCondition;

import java.util.List;

/** Builds a trigger condition from event rules and how they combine ("all" unless "any"). */
public class ConditionBuilder {

    public List<String> rules;

    public String mode;

    public ConditionBuilder(int kind) {
    }

    /** Null when there are no rules to test. */
    public TriggerCondition build() {
        if (rules == null || rules.isEmpty()) {
            return null;
        }
        return new TriggerCondition(rules, mode == null ? TriggerCondition.ALL : mode);
    }
}
