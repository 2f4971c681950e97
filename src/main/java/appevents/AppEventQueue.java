package appevents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import app.dispatch3.TaskRunnable;
import auth.ContextProvider;

/** In-memory app events per app id; flush hands them to the EventDispatcher, which saves them. */
public final class AppEventQueue {

    public static final Store store = new Store();

    public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public static volatile ScheduledFuture<?> scheduledFlush;

    /** The scheduled flush: clears scheduledFlush, then flushes. */
    public static final Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            scheduledFlush = null;
            flush(FlushReason.TIMER);
        }
    };

    private AppEventQueue() {
    }

    /** Adds the event on the scheduler thread (TaskRunnable kind 12). */
    public static void add(AccessTokenAppId appId, AppEvent event) {
        scheduler.execute(new TaskRunnable(12, appId, event));
    }

    /** Takes every stored event out and hands each app id's events to EventDispatcher.persistEvents. */
    public static void flush(FlushReason reason) {
        List<Map.Entry<AccessTokenAppId, EventAccumulator>> entries;
        synchronized (store) {
            entries = new ArrayList<>(store.accumulators.entrySet());
            store.accumulators.clear();
        }
        for (Map.Entry<AccessTokenAppId, EventAccumulator> entry : entries) {
            EventDispatcher.persistEvents(entry.getKey(), entry.getValue());
        }
    }

    /** The accumulators by app id. */
    public static final class Store {

        final Map<AccessTokenAppId, EventAccumulator> accumulators = new LinkedHashMap<>();

        /** The app id's accumulator, made on first use; null while the SDK has no Context. */
        public synchronized EventAccumulator accumulatorFor(AccessTokenAppId appId) {
            EventAccumulator accumulator = accumulators.get(appId);
            if (accumulator == null && ContextProvider.applicationContext() != null) {
                accumulator = new EventAccumulator();
                accumulators.put(appId, accumulator);
            }
            return accumulator;
        }

        public synchronized int eventCount() {
            int count = 0;
            for (EventAccumulator accumulator : accumulators.values()) {
                count += accumulator.size();
            }
            return count;
        }
    }
}
