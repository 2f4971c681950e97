package work;

/** Key of a job: its id. */
public class JobKey {

    public final String id;

    public JobKey(String id) {
        this.id = id;
    }
}
