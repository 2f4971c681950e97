package requesterrors;

/** Raised when a request cannot be dispatched, finished or completed. */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
