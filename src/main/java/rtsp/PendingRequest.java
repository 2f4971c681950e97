package rtsp;

import android.net.Uri;

import java.util.Map;

/** A request sent and waiting for its answer: method id, URI, all its headers and its own extra headers. */
public final class PendingRequest {

    public final int method;

    public final Uri uri;

    public final RtspMessageHeaders headers;

    public final Map<String, String> extraHeaders;

    public PendingRequest(int method, Uri uri, RtspMessageHeaders headers, Map<String, String> extraHeaders) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.extraHeaders = extraHeaders;
    }
}
