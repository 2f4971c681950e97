// Stand-in for Firebase Sessions' SessionEvent (not served by any registry): one session event.
package com.google.firebase.sessions;

public class SessionEvent {
    public final String eventType;
    public final String sessionId;
    public final long timestampUs;

    public SessionEvent(String eventType, String sessionId, long timestampUs) {
        this.eventType = eventType;
        this.sessionId = sessionId;
        this.timestampUs = timestampUs;
    }
}
