// Stand-in for data transport's WorkInitializer (not served by any registry): reschedules backends with pending events.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import java.util.ArrayList;
import java.util.List;

public class WorkInitializer {
    public final List<String> pendingBackends = new ArrayList<>();
    public final List<String> scheduled = new ArrayList<>();

    /** Schedules work for every backend with pending events. */
    public static Object a(WorkInitializer initializer) {
        initializer.scheduled.addAll(initializer.pendingBackends);
        return null;
    }
}
