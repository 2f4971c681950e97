package function;

/**
 * Consumer of a delivered value.
 */
public interface ResultHandler {
    void accept(Object value);
}
