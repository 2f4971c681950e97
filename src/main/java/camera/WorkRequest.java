package camera;

/** A request submitted to a queue's work handler. */
public class WorkRequest {

    public final String id;

    public WorkRequest(String id) {
        this.id = id;
    }
}
