package util;

/** Takes a value (may be null). */
public interface ValueConsumer {

    void accept(Object value);
}
