// Stand-in for the Insider SDK's in-app message (not served by any registry): its id.
package com.useinsider.insider;

public class Message {
    public final String id;

    public Message(String id) {
        this.id = id;
    }
}
