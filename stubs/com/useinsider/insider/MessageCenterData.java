// Stand-in for the Insider SDK's message-center callback (not served by any registry).
package com.useinsider.insider;

import org.json.JSONArray;

public interface MessageCenterData {
    void loadMessageCenterData(JSONArray messages);
}
