/*
 * Holds the run conditions of a work, each stored once in a final field: the required network
 * type, four device flags, two content-trigger delays and the trigger URIs.
 */
package app.work.model;

import androidx.work.ContentUriTrigger;
import androidx.work.NetworkType;

import java.util.Set;

/**
 * The conditions a work needs before it may run.
 */
public class Constraints {
    public final NetworkType requiredNetworkType;
    public final boolean requiresCharging;
    public final boolean requiresDeviceIdle;
    public final boolean requiresBatteryNotLow;
    public final boolean requiresStorageNotLow;
    public final long contentTriggerUpdateDelayMillis;
    public final long contentTriggerMaxDelayMillis;
    /**
     * The set is kept by reference, so changes the caller makes to it show through.
     */
    public final Set<ContentUriTrigger> contentUriTriggers;

    /**
     * Stores arguments as given, with no null or range checks. The two delay longs are adjacent,
     * so their order must be kept.
     */
    public Constraints(NetworkType requiredNetworkType, boolean requiresCharging, boolean requiresDeviceIdle,
                       boolean requiresBatteryNotLow, boolean requiresStorageNotLow, long contentTriggerUpdateDelayMillis,
                       long contentTriggerMaxDelayMillis, Set<ContentUriTrigger> contentUriTriggers) {
        this.requiredNetworkType = requiredNetworkType;
        this.requiresCharging = requiresCharging;
        this.requiresDeviceIdle = requiresDeviceIdle;
        this.requiresBatteryNotLow = requiresBatteryNotLow;
        this.requiresStorageNotLow = requiresStorageNotLow;
        this.contentTriggerUpdateDelayMillis = contentTriggerUpdateDelayMillis;
        this.contentTriggerMaxDelayMillis = contentTriggerMaxDelayMillis;
        this.contentUriTriggers = contentUriTriggers;
    }
}
