package graphsdk;

/** An attachable value of a request, written to the body as a file part. */
public class Attachment {
    private final GraphRequest request;
    private final Object value;

    public Attachment(GraphRequest request, Object value) {
        this.request = request;
        this.value = value;
    }

    public GraphRequest getRequest() {
        return request;
    }

    public Object getValue() {
        return value;
    }
}
