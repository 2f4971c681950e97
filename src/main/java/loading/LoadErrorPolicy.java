package loading;

/** Says whether a fallback of the given type (1 = location, 2 = track) is available. */
public interface LoadErrorPolicy {
    boolean canRetry(int fallbackType);
}
