// Stand-in for data transport's event store (not served by any registry): in-memory events; cleanUp drops old ones.
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventStore {
    private final long maxAgeMs;
    /** Stored events with the time (ms) each was stored. */
    public final Map<Object, Long> events = new LinkedHashMap<>();

    public EventStore(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }

    /** Removes the events older than the maximum age and returns how many were removed. */
    public synchronized int cleanUp() {
        long oldest = System.currentTimeMillis() - maxAgeMs;
        int before = events.size();
        events.values().removeIf(time -> time < oldest);
        return before - events.size();
    }
}
