// Stand-in for Firebase Sessions' EventGDTLogger (not served by any registry): session events as JSON bytes.
package com.google.firebase.sessions;

import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class EventGDTLogger {
    public static byte[] a(EventGDTLogger logger, SessionEvent event) {
        try {
            JSONObject json = new JSONObject()
                    .put("event_type", event.eventType)
                    .put("session_id", event.sessionId)
                    .put("timestamp_us", event.timestampUs);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
