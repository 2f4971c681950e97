package immutable;

/** Immutable holder of one value. */
public final class RtpInfo<T> {
}
