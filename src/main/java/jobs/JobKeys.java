package jobs;

import work.JobKey;

/** Derives a job's key from its definition. */
public final class JobKeys {

    private JobKeys() {
    }

    /** The key's id is the definition's string form (a job definition is named by its id). */
    public static JobKey keyOf(Object definition) {
        return new JobKey(String.valueOf(definition));
    }
}
