package appevents;

/** Why stored app events were flushed. */
public enum FlushReason {
    TIMER,
    EVENT_THRESHOLD
}
