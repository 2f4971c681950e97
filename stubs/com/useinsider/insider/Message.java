// Stand-in for the Insider SDK's in-app message (not served by any registry): the content shown for a campaign.
package com.useinsider.insider;

public class Message {
    public final String id;
    public final String content;

    public Message(String id, String content) {
        this.id = id;
        this.content = content;
    }
}
