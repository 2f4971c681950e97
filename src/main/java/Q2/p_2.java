package Q2;

/** Work specification of a work request: its id and the worker class that runs it. */
public class p_2 {
    public final String id;
    public final String workerClassName;

    public p_2(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
