// Stand-in for the Insider SDK's in-app message callback (not served by any registry): the message to show, or null.
package com.useinsider.insider;

public interface MessageCallback {
    void onMessage(Message message);
}
