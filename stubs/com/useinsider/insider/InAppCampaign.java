// Stand-in for the Insider SDK's in-app campaign (not served by any registry): id, priority (lower wins), trigger.
package com.useinsider.insider;

public class InAppCampaign {
    public final String id;
    public final int priority;
    public final Trigger trigger;

    public InAppCampaign(String id, int priority, Trigger trigger) {
        this.id = id;
        this.priority = priority;
        this.trigger = trigger;
    }
}
