// Stand-in for Crashlytics' CrashlyticsWorker (not served by any registry): continuations chained after a task.
package com.google.firebase.crashlytics.internal.concurrency;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CrashlyticsWorker {
    /** Runs the runnable once the task is finished, whatever its outcome. */
    public static Task<Object> d(Runnable runnable, Task<?> task) {
        runnable.run();
        return Tasks.forResult(null);
    }

    /** Applies the continuation to the task's result, or passes the task's failure on. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Task<?> e(SuccessContinuation<?, ?> continuation, Task<?> task) throws Exception {
        if (task.isSuccessful()) {
            return ((SuccessContinuation) continuation).then(task.getResult());
        }
        return Tasks.forException(task.getException());
    }
}
