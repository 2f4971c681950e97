// Stand-in for the Insider SDK's message-center callback (not served by any registry): the app
// receives the loaded message-center items.
package com.useinsider.insider;

import org.json.JSONArray;

public interface MessageCenterData {
    void loadMessageCenterData(JSONArray messages);
}
