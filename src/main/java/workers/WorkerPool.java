package workers;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executor;

import app.dispatch3.TaskRunnable;

/** A fixed set of workers; an item whose key is bound to a worker waits for that worker. */
public class WorkerPool {

    public final HashSet<Worker> idleWorkers = new HashSet<>();

    public final HashSet<Worker> busyWorkers = new HashSet<>();

    public final HashMap<Object, Worker> workersByKey = new HashMap<>();

    private final ArrayDeque<WorkItem> queue = new ArrayDeque<>();

    private final Executor executor;

    public WorkerPool(int size, Executor executor) {
        this.executor = executor;
        for (int i = 0; i < size; i++) {
            idleWorkers.add(new Worker(this, executor));
        }
    }

    public void submit(WorkItem item) {
        synchronized (this) {
            queue.add(item);
            for (Worker worker : new HashSet<>(idleWorkers)) {
                assign(worker);
            }
        }
    }

    /** Gives an idle worker the first queued item it may take: unkeyed, unbound or bound to it. */
    public synchronized void assign(Worker worker) {
        if (!idleWorkers.contains(worker)) {
            return;
        }
        for (Iterator<WorkItem> it = queue.iterator(); it.hasNext(); ) {
            WorkItem item = it.next();
            Object key = item.key();
            Worker bound = key == null ? null : workersByKey.get(key);
            if (bound == null || bound == worker) {
                it.remove();
                idleWorkers.remove(worker);
                busyWorkers.add(worker);
                if (key != null) {
                    workersByKey.put(key, worker);
                }
                executor.execute(new TaskRunnable(8, worker, item));
                return;
            }
        }
    }
}
