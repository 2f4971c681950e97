package app.dispatch2;

/** A pool bounded to {@link #capacity} items. */
public class SizedPool {
    public final int capacity;

    public SizedPool(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.capacity = capacity;
    }
}
