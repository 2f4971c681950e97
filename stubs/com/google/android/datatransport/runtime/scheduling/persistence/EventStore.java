// Stand-in for Google's data transport event store (not served by any registry): events kept in memory with the
// time they were stored; cleanUp drops those older than the maximum age.
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventStore {
    private final long maxAgeMs;
    private final List<Object[]> events = new ArrayList<>();

    public EventStore(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }

    public synchronized void persist(Object event, long timestampMs) {
        events.add(new Object[] {event, timestampMs});
    }

    /** Removes the events older than the maximum age and returns how many were removed. */
    public synchronized int cleanUp() {
        long oldest = System.currentTimeMillis() - maxAgeMs;
        int removed = 0;
        for (Iterator<Object[]> it = events.iterator(); it.hasNext(); ) {
            if ((Long) it.next()[1] < oldest) {
                it.remove();
                removed++;
            }
        }
        return removed;
    }
}
