package work;

/** A running job: its definition. */
public class JobSpec {

    public final Object definition;

    public JobSpec(Object definition) {
        this.definition = definition;
    }
}
