package parsing;

import java.io.IOException;

/** Malformed media or data. */
public class ParsingException extends IOException {
    public ParsingException(String message) {
        super(message);
    }
}
