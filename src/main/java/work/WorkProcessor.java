/*
 * Starts work specs by id. It looks the spec up through the database's WorkSpecDao and records a
 * JobSpec under lock, so each id has at most one entry. It then runs a WorkerRunner on the
 * executor, with a kind-3 DispatchRunnable added as a listener on the runner's future. findJob and
 * removeJob read and drop entries under the same lock.
 */
package work;

import app.camera.CameraHelper;
import app.dispatch.DispatchRunnable;
import app.work.db.WorkSpec;
import app.work.model.SdkLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;

import runner.WorkerRunner;

/** Starts work by id and keeps the running jobs until they finish. */
public class WorkProcessor {
    public static final String TAG = "Processor";

    public final Object lock = new Object();
    public final ArrayList<JobListener> listeners = new ArrayList<>();
    private final HashMap<String, JobSpec> jobs = new HashMap<>();
    private final WorkDatabase database;
    private final Executor executor;

    public WorkProcessor(WorkDatabase database, Executor executor) {
        this.database = database;
        this.executor = executor;
    }

    public JobSpec findJob(String id) {
        synchronized (lock) {
            return jobs.get(id);
        }
    }

    public JobSpec removeJob(String id) {
        synchronized (lock) {
            return jobs.remove(id);
        }
    }

    /** Starts the token's work spec unless it is unknown or already running; whether it started. */
    public boolean startWork(StartStopToken token, CameraHelper runtimeExtras) {
        String id = token.workSpecId;
        // The lookup runs outside the lock; an unknown id logs a warning and starts nothing.
        WorkSpec spec = database.workSpecDao().getWorkSpec(id);
        if (spec == null) {
            SdkLogger.get().warning(TAG, "Didn't find WorkSpec for id " + id);
            return false;
        }
        JobSpec job = new JobSpec(id);
        synchronized (lock) {
            // The check and the insert share one synchronized block, so two concurrent starts of
            // one id cannot both succeed.
            if (jobs.containsKey(id)) {
                SdkLogger.get().debug(TAG, "Work " + id + " is already enqueued for processing");
                return false;
            }
            jobs.put(id, job);
        }
        WorkerRunner runner = new WorkerRunner(spec, executor);
        runner.future.addListener(new DispatchRunnable(this, runner.future, job, 3), executor);
        executor.execute(runner);
        SdkLogger.get().debug(TAG, getClass().getSimpleName() + ": processing " + id);
        return true;
    }
}
