package work;

/** Told when a job finished and whether it must be rescheduled. */
public interface JobListener {

    void onResult(JobKey key, boolean reschedule);
}
