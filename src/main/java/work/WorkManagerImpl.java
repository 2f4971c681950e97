/*
 * Gives callers the one WorkDatabase it was built with; the reference never changes.
 */
package work;

/** Holds the work database. */
public class WorkManagerImpl {
    private final WorkDatabase workDatabase;

    public WorkManagerImpl(WorkDatabase workDatabase) {
        this.workDatabase = workDatabase;
    }

    public WorkDatabase getWorkDatabase() {
        return workDatabase;
    }
}
