package app.work.db;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * One unit of work: its id and the class of the worker that does it.
 */
public class WorkSpec {
    /** Maps the records loaded from the database to the list handed to callers. */
    public static final Function<List<WorkSpecRecord>, List<WorkSpecRecord>> RECORD_MAPPER =
            records -> records == null ? null : Collections.unmodifiableList(new ArrayList<>(records));

    public final String id;
    public String workerClassName;

    public WorkSpec(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }

    @Override
    public String toString() {
        return "{WorkSpec: " + id + "}";
    }
}
