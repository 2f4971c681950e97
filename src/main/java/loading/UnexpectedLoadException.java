package loading;

import java.io.IOException;

/** Wraps an unexpected error thrown during a load. */
public class UnexpectedLoadException extends IOException {
}
