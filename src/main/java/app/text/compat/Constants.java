package app.text.compat;

/**
 * Text constants.
 */
public final class Constants {

    public static int SENTINEL = -1;

    private Constants() {
    }
}
