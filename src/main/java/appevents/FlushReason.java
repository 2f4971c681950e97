package appevents;

/** Why stored app events were flushed. */
public enum FlushReason {
    EXPLICIT,
    TIMER,
    EVENT_THRESHOLD
}
