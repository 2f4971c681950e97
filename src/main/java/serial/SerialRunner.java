package serial;

import app.concurrent.AsyncTaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

/** Runs the tasks it is given one at a time, in order, on the executor. */
public class SerialRunner implements Executor {
    public final AtomicReference<Thread> runningThread = new AtomicReference<>();
    private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private final Executor executor;
    private boolean active;

    public SerialRunner(Executor executor) {
        this.executor = executor;
    }

    @Override
    public synchronized void execute(Runnable task) {
        queue.add(task);
        if (!active) runNext();
    }

    /** Starts the next queued task, or marks the runner idle when none is left. */
    public synchronized void runNext() {
        Runnable next = queue.poll();
        active = next != null;
        if (next != null) executor.execute(new AsyncTaskRunnable(2, this, next));
    }
}
