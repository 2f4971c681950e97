package callback;

/**
 * Receives the result of an async callable on the handler thread.
 */
public interface ResultHandler extends function.ResultHandler {
}
