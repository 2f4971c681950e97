/*
 * Unchecked Graph SDK error built from a message, a cause or both; GraphResponse carries one.
 */
package graphsdk;

/** Error of the Graph SDK. */
public class GraphException extends RuntimeException {
    public GraphException(String message) {
        super(message);
    }

    public GraphException(String message, Throwable cause) {
        super(message, cause);
    }

    public GraphException(Throwable cause) {
        super(cause);
    }
}
