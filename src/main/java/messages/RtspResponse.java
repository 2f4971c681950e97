package messages;

/** An RTSP response: code, headers (data), body; as an RtspClient's responder, code is the next CSeq. */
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
