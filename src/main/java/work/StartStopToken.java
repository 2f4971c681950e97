package work;

/** Identifies one start of a work item: the id of the work spec it runs. */
public class StartStopToken {
    public final String workSpecId;

    public StartStopToken(String workSpecId) {
        this.workSpecId = workSpecId;
    }
}
