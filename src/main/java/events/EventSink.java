package events;

/** Completion callback. */
public interface EventSink {
    void onComplete();
}
