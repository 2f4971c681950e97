package camera;

/** A request submitted to a queue's work handler. */
public class WorkRequest {
}
