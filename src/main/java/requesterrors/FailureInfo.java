package requesterrors;

/** Details of a failed request: error code, message and status. */
public class FailureInfo {

    public final Integer code;

    public final String message;

    public final Object status;

    public FailureInfo(Integer code, String message, Object status) {
        this.code = code;
        this.message = message;
        this.status = status;
    }

    public String describe() {
        return "Error " + code + ": " + message;
    }
}
