/*
 * Holds one row: the constructor copies each argument into a final field with no checks or
 * conversion, so nulls and any numeric values pass through as given.
 */
package app.work.db;

import androidx.work.BackoffPolicy;
import androidx.work.WorkInfo;

import app.work.model.Constraints;
import app.work.model.ResultStatus;

import java.util.List;

/**
 * One work spec row as read from the work database, with its tags and names.
 */
public class WorkSpecRecord {
    public final String id;
    public final WorkInfo.State state;
    public final ResultStatus output;
    public final long initialDelay;
    public final long intervalDuration;
    public final long flexDuration;
    public final Constraints constraints;
    public final int runAttemptCount;
    public final BackoffPolicy backoffPolicy;
    public final long backoffDelayDuration;
    public final long lastEnqueueTime;
    public final int periodCount;
    public final int generation;
    public final long nextScheduleTimeOverride;
    public final int stopReason;
    /**
     * The list is kept by reference, so changes the caller later makes to it show through here;
     * the same holds for names.
     */
    public final List<String> tags;
    public final List<String> names;

    /**
     * The parameters follow field order. Several long and int parameters sit next to each other,
     * so swapped arguments of the same type still compile.
     */
    public WorkSpecRecord(String id, WorkInfo.State state, ResultStatus output, long initialDelay, long intervalDuration,
                          long flexDuration, Constraints constraints, int runAttemptCount, BackoffPolicy backoffPolicy,
                          long backoffDelayDuration, long lastEnqueueTime, int periodCount, int generation,
                          long nextScheduleTimeOverride, int stopReason, List<String> tags, List<String> names) {
        this.id = id;
        this.state = state;
        this.output = output;
        this.initialDelay = initialDelay;
        this.intervalDuration = intervalDuration;
        this.flexDuration = flexDuration;
        this.constraints = constraints;
        this.runAttemptCount = runAttemptCount;
        this.backoffPolicy = backoffPolicy;
        this.backoffDelayDuration = backoffDelayDuration;
        this.lastEnqueueTime = lastEnqueueTime;
        this.periodCount = periodCount;
        this.generation = generation;
        this.nextScheduleTimeOverride = nextScheduleTimeOverride;
        this.stopReason = stopReason;
        this.tags = tags;
        this.names = names;
    }
}
