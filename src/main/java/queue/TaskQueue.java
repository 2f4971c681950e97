package queue;

import android.os.Looper;

/** A task queue on a Looper, with the handler its work requests go to. */
public class TaskQueue {

    public final Looper looper;

    public final WorkHandler handler;

    public TaskQueue(Looper looper, WorkHandler handler) {
        this.looper = looper;
        this.handler = handler;
    }

    /** Whether this is the main queue. */
    public boolean isMain() {
        return looper == Looper.getMainLooper();
    }
}
