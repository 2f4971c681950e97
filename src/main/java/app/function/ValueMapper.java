package app.function;

/** Synchronous value transform. */
public interface ValueMapper {
    Object map(Object value);
}
