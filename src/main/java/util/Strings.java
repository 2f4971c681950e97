package util;

/** Small string helpers. */
public final class Strings {

    private Strings() {
    }

    /** Replaces each "%s" of the template, in order, with the next argument. */
    public static String format(String template, Object... args) {
        return String.format(template, args);
    }
}
