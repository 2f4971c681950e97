package dispatch;

import app.concurrent.AsyncTaskRunnable;

import scheduling.TaskDispatcher;

import java.util.ArrayDeque;

/**
 * Runs the tasks dispatched to it on its delegate, with at most parallelism workers at a time;
 * the other tasks wait in its queue for a worker to poll them.
 */
public class BoundedDispatcher {
    public final TaskDispatcher delegate;
    private final int parallelism;
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private int workers;

    public BoundedDispatcher(TaskDispatcher delegate, int parallelism) {
        this.delegate = delegate;
        this.parallelism = parallelism;
    }

    public void dispatch(Runnable task) {
        Runnable first;
        synchronized (queue) {
            queue.add(task);
            if (workers >= parallelism) return;
            workers++;
            first = queue.poll();
        }
        delegate.dispatch(this, new AsyncTaskRunnable(13, first, this));
    }

    /** The next queued task, or null when the queue is empty (the calling worker then ends). */
    public Runnable pollTask() {
        synchronized (queue) {
            Runnable next = queue.poll();
            if (next == null) workers--;
            return next;
        }
    }
}
