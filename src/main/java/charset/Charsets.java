package charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets of the app. */
public final class Charsets {

    /** Strings are encoded with this before hashing. */
    public static final Charset defaultCharset = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
