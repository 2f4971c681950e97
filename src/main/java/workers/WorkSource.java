package workers;

/** Where work items come from; a retained source keeps its items' key bound to their worker. */
public class WorkSource {

    private final boolean retained;

    public WorkSource(boolean retained) {
        this.retained = retained;
    }

    public boolean isRetained() {
        return retained;
    }
}
