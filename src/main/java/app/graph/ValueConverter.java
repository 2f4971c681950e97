package app.graph;

/** Converts JSON-ish scalar values to a storage representation. */
public interface ValueConverter {
    Object fromValue(Object o);

    Object fromNumber(Number number);

    Object fromBoolean(boolean b);

    Object fromString(String s);
}
