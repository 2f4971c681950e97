// Stand-in for the Insider SDK's trigger callback (not served by any registry): delivers the fired campaign's message.
package com.useinsider.insider;

public class TriggerCallback {
    private final MessageManager manager;
    private final String key;
    private final MessageConsumer consumer;

    public TriggerCallback(MessageManager manager, String key, MessageConsumer consumer) {
        this.manager = manager;
        this.key = key;
        this.consumer = consumer;
    }

    public void accept(InAppCampaign campaign) {
        Message message = manager.messages.get(key);
        if (message != null) {
            manager.markEvaluated(manager.eventCount, key);
        }
        consumer.accept(message);
    }
}
