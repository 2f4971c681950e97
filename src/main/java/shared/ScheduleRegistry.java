package shared;

import com.useinsider.insider.DelayedTasks;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

/** Pending trigger conditions, event offsets and timers, by campaign key. */
public class ScheduleRegistry {

    public final ConcurrentHashMap<String, Object> conditions = new ConcurrentHashMap<>();

    public final ConcurrentHashMap<String, Object> offsets = new ConcurrentHashMap<>();

    public final DelayedTasks timers;

    public ScheduleRegistry(DelayedTasks timers) {
        this.timers = timers;
    }

    /** Drops the key's pending schedule: its condition, its offset and its timer. */
    public void release(String key) {
        conditions.remove(key);
        offsets.remove(key);
        ScheduledFuture<?> timer = timers.tasks.remove(key);
        if (timer != null) {
            timer.cancel(false);
        }
    }
}
