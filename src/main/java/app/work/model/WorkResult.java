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

    public static WorkResult success() {
        return new WorkResult(Kind.SUCCESS);
    }

    public static WorkResult failure() {
        return new WorkResult(Kind.FAILURE);
    }

    public static WorkResult retry() {
        return new WorkResult(Kind.RETRY);
    }

    @Override
    public String toString() {
        switch (kind) {
            case SUCCESS: return "Success";
            case RETRY: return "Retry";
            default: return "Failure";
        }
    }
}
