package workers;

import java.util.concurrent.Executor;

import app.dispatch3.TaskRunnable;

/** A worker slot of a pool; its callback tells the pool (TaskRunnable kind 9) its item is done. */
public class Worker {

    public WorkItem currentItem;

    public final Runnable callback;

    public Worker(final WorkerPool pool, final Executor executor) {
        this.callback = new Runnable() {
            @Override
            public void run() {
                executor.execute(new TaskRunnable(9, pool, Worker.this));
            }
        };
    }
}
