package messages;

/**
 * An RTSP response: status code, headers (data) and body. An RtspClient also keeps one as its
 * responder, holding the client as data and the next CSeq to use as code.
 */
public class RtspResponse {

    public int code;

    public final Object data;

    public final Object body;

    public RtspResponse(int code, Object data, Object body) {
        this.code = code;
        this.data = data;
        this.body = body;
    }
}
