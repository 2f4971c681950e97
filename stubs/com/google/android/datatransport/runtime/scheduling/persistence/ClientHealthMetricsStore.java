// Stand-in for data transport's client health metrics store (not served by any registry): dropped events per source.
package com.google.android.datatransport.runtime.scheduling.persistence;

import java.util.HashMap;
import java.util.Map;

public class ClientHealthMetricsStore {
    public final Map<String, Long> droppedEvents = new HashMap<>();

    /** A copy of the stored counts. */
    public synchronized Map<String, Long> loadClientMetrics() {
        return new HashMap<>(droppedEvents);
    }
}
