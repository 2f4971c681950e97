// Stand-in for the Insider SDK's message consumer (not served by any registry): hands a message to its callback.
package com.useinsider.insider;

public class MessageConsumer {
    private final MessageCallback callback;

    public MessageConsumer(MessageCallback callback) {
        this.callback = callback;
    }

    public void accept(Message message) {
        callback.onMessage(message);
    }
}
