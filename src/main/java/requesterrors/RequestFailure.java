package requesterrors;

/** A request error that carries structured failure details. */
public class RequestFailure extends RequestException {

    public final FailureInfo info;

    public RequestFailure(FailureInfo info) {
        super(info.describe());
        this.info = info;
    }
}
