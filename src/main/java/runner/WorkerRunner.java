/*
 * Instantiates the worker class a WorkSpec names, runs it once and stores the outcome in
 * resultFuture. onWorkFinished then completes future with whether the stored result asks for a
 * retry.
 */
package runner;

import app.concurrent.AsyncTaskRunnable;
import app.work.db.WorkSpec;
import app.work.model.WorkResult;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Runs one worker (a Callable giving a WorkResult); {@link #future} tells whether to reschedule. */
public class WorkerRunner implements Runnable {
    public static final String TAG = "WorkerWrapper";

    public final WorkSpec spec;
    public final future.ResultFuture<Object> resultFuture = new future.ResultFuture<>();
    public final futures.ResultFuture future = new futures.ResultFuture();
    public WorkResult result;
    private final Executor executor;

    public WorkerRunner(WorkSpec spec, Executor executor) {
        this.spec = spec;
        this.executor = executor;
    }

    @Override
    public void run() {
        // Attached before the worker is created, so it is in place before either completion path
        // below.
        resultFuture.addListener(new AsyncTaskRunnable(4, spec.toString(), this), executor);
        try {
            Callable<?> worker = (Callable<?>) Class.forName(spec.workerClassName).getDeclaredConstructor().newInstance();
            resultFuture.set(worker.call());
        } catch (Throwable t) {
            // Any Throwable, including a missing class or constructor, fails the future instead of
            // escaping run.
            resultFuture.setException(t);
        }
    }

    public void onWorkFinished() {
        // A null result counts as no retry.
        future.set(result != null && result.kind == WorkResult.Kind.RETRY);
    }
}
