package app.work.model;

/**
 * Outcome of a worker: success, failure or retry.
 */
public class WorkResult {
    public enum Kind { SUCCESS, FAILURE, RETRY }

    public final Kind kind;

    public WorkResult(Kind kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return kind.name();
    }
}
