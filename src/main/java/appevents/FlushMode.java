package appevents;

/** When stored app events are flushed: automatically, or only when asked. */
public enum FlushMode {
    AUTO,
    EXPLICIT_ONLY
}
