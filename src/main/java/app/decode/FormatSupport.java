package app.decode;

/** Format support query. */
public interface FormatSupport {
    boolean isEnabled();
}
