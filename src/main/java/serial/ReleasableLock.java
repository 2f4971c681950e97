/*
 * Admits one task at a time onto an executor; later submissions wait in FIFO order until release.
 */
package serial;

import app.concurrent.AsyncTaskRunnable;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/** One permit: a submitted task runs once the permit is free; release lets the next one run. */
public class ReleasableLock {
    public final Object monitor = new Object();
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();
    private final Executor executor;
    private boolean held;

    public ReleasableLock(Executor executor) {
        this.executor = executor;
    }

    public void submit(Runnable task) {
        synchronized (monitor) {
            if (held) {
                waiting.add(task);
                return;
            }
            held = true;
        }
        // Handed to the executor outside the monitor, so the executor is never called while the
        // monitor is held.
        executor.execute(new AsyncTaskRunnable(6, this, task));
    }

    public void release() {
        Runnable next;
        synchronized (monitor) {
            // With a waiter, the permit passes straight to it and held stays true, so no new
            // submit can run in between; held clears only when none waits.
            next = waiting.poll();
            if (next == null) {
                held = false;
                return;
            }
        }
        executor.execute(new AsyncTaskRunnable(6, this, next));
    }
}
