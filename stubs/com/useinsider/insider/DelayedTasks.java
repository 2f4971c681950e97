// Stand-in for the Insider SDK's delayed-task registry (not served by any registry): tasks by key and their scheduler.
package com.useinsider.insider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

public class DelayedTasks {
    public final Map<String, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
}
