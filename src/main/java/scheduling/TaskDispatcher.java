package scheduling;

/** Schedules runnables on its executor or thread. */
public abstract class TaskDispatcher {
    public abstract void dispatch(Object context, Runnable block);
}
