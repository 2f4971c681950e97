package workers;

/** A unit of work: its action, an optional key (items of one key go to one worker) and source. */
public class WorkItem {

    public final Runnable action;

    public final SourceRef source;

    private final Object key;

    public WorkItem(Runnable action, Object key, SourceRef source) {
        this.action = action;
        this.key = key;
        this.source = source;
    }

    public Object key() {
        return key;
    }
}
