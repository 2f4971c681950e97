package immutable;

/** Immutable holder of one value. */
public final class RtpInfo<T> {

    public final T value;

    public RtpInfo(T value) {
        this.value = value;
    }
}
