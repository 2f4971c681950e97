package workers;

/** Reference from a work item to its source (b, a WorkSource). */
public final class SourceRef {

    public final Object b;

    public SourceRef(WorkSource source) {
        this.b = source;
    }
}
