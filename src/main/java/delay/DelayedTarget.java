package delay;

/** Called once a delay has elapsed, with the value it waited for. */
public interface DelayedTarget {

    void onDelayElapsed(int value);
}
