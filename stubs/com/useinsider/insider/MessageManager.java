// Stand-in for the Insider SDK's in-app message manager (not served by any registry).
package com.useinsider.insider;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import shared.ScheduleRegistry;

public class MessageManager {
    public final Map<String, Message> messages = new ConcurrentHashMap<>();
    public final Map<String, InAppCampaign> campaigns = new LinkedHashMap<>();
    public final Map<String, TriggerCondition> conditions = new ConcurrentHashMap<>();
    public final Map<String, Integer> offsets = new ConcurrentHashMap<>();
    public final Map<String, Integer> evaluated = new ConcurrentHashMap<>();
    public int eventCount;
    public ScheduleRegistry scheduler;

    public void markEvaluated(int count, String key) {
        evaluated.put(key, count);
    }
}
