package auth;

/** The answer to one request: its body, or the error it ended with. */
public class Response {

    public final String body;

    public final Throwable error;

    public Response(String body, Throwable error) {
        this.body = body;
        this.error = error;
    }
}
