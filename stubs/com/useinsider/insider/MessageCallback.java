// Stand-in for the Insider SDK's in-app message callback (not served by any registry): receives the message to show,
// or null when there is none.
package com.useinsider.insider;

public interface MessageCallback {
    void onMessage(Message message);
}
