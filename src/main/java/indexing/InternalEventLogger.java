package indexing;

/** Key under which SDK-internal event logging is shielded (safety.CrashShield). */
public final class InternalEventLogger {

    private InternalEventLogger() {
    }
}
