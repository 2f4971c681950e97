/*
 * Drives the client side of an RTSP session: start sends OPTIONS, onOptions sends DESCRIBE when
 * the server lists it, onDescribe queues one SETUP target per media section, each onSetup answer
 * sends the next SETUP, and the last one sends PLAY. RequestSender builds every request from the
 * shared uri, sessionId, userInfo and authInfo. It records each request in pending under its CSeq
 * and as the last request, then hands the text to the StreamWriter. sessionState becomes 1 on each
 * SETUP answer, 2 on PLAY and 1 again on PAUSE.
 */
package rtsp;

import android.net.Uri;
import android.util.Base64;

import com.useinsider.insider.e1_2;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import hashing.HashUtils;
import messages.RtspResponse;

/** Client side of an RTSP session (state: -1 not started, 0 init, 1 ready, 2 playing). */
public class RtspClient {

    /** What the owner of the session is told. */
    public interface Listener {
        void onSessionError(String message, Throwable cause);

        void onSessionDescribed(RtspTransport description);

        void onPlaybackStarted(RtspRange range, List<?> rtpInfo);
    }

    public int sessionState = -1;

    public boolean closed;

    public final Listener listener;

    public Uri uri;

    public RtspParser.UserInfo userInfo;

    public boolean authAttempted;

    public RtspParser.AuthInfo authInfo;

    public String sessionId;

    public final String userAgent;

    /** data = this client, code = the next CSeq to use. */
    public final RtspResponse responder;

    public final StreamWriter messageWriter;

    private RtspTransport description;

    private final HashMap<Integer, PendingRequest> pending = new HashMap<>();

    private final RequestSender sender = new RequestSender();

    private final ArrayDeque<Uri> setupQueue = new ArrayDeque<>();

    public RtspClient(Uri uri, String userAgent, Listener listener, OutputStream output, Executor writeExecutor) {
        // Credentials are split off so the request line carries the bare URI; they reach the
        // server only through the Authorization header once authInfo is set.
        this.uri = RtspParser.stripUserInfo(uri);
        this.userInfo = RtspParser.parseUserInfo(uri);
        this.userAgent = userAgent;
        this.listener = listener;
        this.responder = new RtspResponse(0, this, "");
        this.messageWriter = new StreamWriter(this, output, writeExecutor);
    }

    public static HashMap<Integer, PendingRequest> pendingRequests(RtspClient client) {
        return client.pending;
    }

    public static Uri sessionUri(RtspClient client) {
        return client.uri;
    }

    public static void dispatchError(RtspClient client, Throwable error) {
        client.listener.onSessionError(error.getMessage(), error);
    }

    public static RequestSender requestSender(RtspClient client) {
        return client.sender;
    }

    /** Starts the session with OPTIONS. */
    public void start() {
        sender.sendOptions(uri, sessionId);
    }

    /** The method ids an OPTIONS answer holder carries. */
    @SuppressWarnings("unchecked")
    public static List<Integer> methodsOf(e1_2 holder) {
        return (List<Integer>) holder.payload();
    }

    /** The Session header a SETUP answer holder carries. */
    public static RtspParser.SessionHeader sessionOf(e1_2 holder) {
        return (RtspParser.SessionHeader) holder.payload();
    }

    public void onOptions(List<Integer> methods) {
        // Id 2 is DESCRIBE in RtspParser's method table; without it the session stops with an
        // error.
        if (methods.contains(2)) {
            sender.sendDescribe(uri, sessionId);
        } else {
            listener.onSessionError("DESCRIBE not supported.", null);
        }
    }

    public void onDescribe(Object parsed) {
        description = (RtspTransport) parsed;
        setupQueue.clear();
        // Control resolution: no control or "*" uses the session URI, an absolute control is taken
        // as is, and a relative "track1" is appended after one slash, so a URI ending in "/s" or
        // "/s/" both give ".../s/track1".
        for (RtspTransport.Media media : description.media) {
            String control = media.attributes.get("control");
            if (control == null || control.equals("*")) {
                setupQueue.add(uri);
            } else {
                Uri track = Uri.parse(control);
                setupQueue.add(track.isAbsolute() ? track
                        : Uri.parse(uri.toString().endsWith("/") ? uri + control : uri + "/" + control));
            }
        }
        // setupNext polls the queue and reads description, so it must not run with an empty queue.
        if (setupQueue.isEmpty()) {
            listener.onSessionError("No playable track.", null);
            return;
        }
        listener.onSessionDescribed(description);
        setupNext();
    }

    public void onSetup(RtspParser.SessionHeader session) {
        sessionId = session.sessionId;
        sessionState = 1;
        // An empty queue means every track has been set up, so PLAY follows from the start of the
        // range.
        if (setupQueue.isEmpty()) {
            sender.sendPlay(uri, sessionId, RtspRange.defaultRange);
        } else {
            setupNext();
        }
    }

    public void onPlay(Object range, List<?> rtpInfo) {
        sessionState = 2;
        listener.onPlaybackStarted((RtspRange) range, rtpInfo);
    }

    public void onPause() {
        sessionState = 1;
    }

    private void setupNext() {
        // Channel pair by position: with 3 media the first call sees 3 queued and gets 0-1, the
        // next sees 2 and gets 2-3, then 4-5. This must be computed before poll shrinks the queue.
        int channel = 2 * (description.media.size() - setupQueue.size());
        sender.sendSetup(setupQueue.poll(), sessionId, "RTP/AVP/TCP;unicast;interleaved=" + channel + "-" + (channel + 1));
    }

    /** Builds, records and sends requests; each takes the next CSeq from the responder. */
    public final class RequestSender {

        /**
         * The most recent request, kept so retryLast can resend it.
         */
        private PendingRequest last;

        public void sendOptions(Uri target, String session) {
            send(4, target, session, Collections.<String, String>emptyMap());
        }

        public void sendDescribe(Uri target, String session) {
            send(2, target, session, Collections.singletonMap("Accept", "application/sdp"));
        }

        public void sendSetup(Uri target, String session, String transport) {
            send(10, target, session, Collections.singletonMap("Transport", transport));
        }

        public void sendPlay(Uri target, String session, RtspRange range) {
            // Only an open-ended start is sent, in seconds with three decimals: defaultRange gives
            // "npt=0.000-", 1500 ms gives "npt=1.500-". The US locale keeps the decimal point a
            // dot.
            String start = String.format(java.util.Locale.US, "npt=%.3f-", range.startMs / 1000.0);
            send(6, target, session, Collections.singletonMap("Range", start));
        }

        public void sendPause(Uri target, String session) {
            send(5, target, session, Collections.<String, String>emptyMap());
        }

        /** Sends the last request again (with a new CSeq and, now, the authorization). */
        public void retryLast() {
            if (last != null) {
                // The resend gets a new CSeq and the current sessionId, not the ones the first
                // attempt used.
                send(last.method, last.uri, sessionId, last.extraHeaders);
            }
        }

        private void send(int method, Uri target, String session, Map<String, String> extra) {
            // Post-increment hands out the current responder code and advances it, so each request
            // gets its own CSeq to key pending.
            int cseq = responder.code++;
            RtspMessageHeaders.Multimap values = new RtspMessageHeaders.Multimap();
            values.add("CSeq", String.valueOf(cseq));
            values.add("User-Agent", userAgent);
            if (session != null) {
                values.add("Session", session);
            }
            if (userInfo != null && authInfo != null) {
                values.add("Authorization", authorization(method, target));
            }
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                values.add(entry.getKey(), entry.getValue());
            }
            RtspMessageHeaders headers = new RtspMessageHeaders(values);
            last = new PendingRequest(method, target, headers, new LinkedHashMap<>(extra));
            pending.put(cseq, last);
            immutable.ResponseBuilder lines = new immutable.ResponseBuilder();
            lines.add(RtspParser.methodName(method) + " " + target + " RTSP/1.0");
            // Headers come out in the order added, CSeq, User-Agent, Session, Authorization, then
            // the extras, one line per value.
            java.util.Iterator<String> names = headers.values.keys().iterate();
            while (names.hasNext()) {
                String name = names.next();
                for (String value : headers.values.getAll(name)) {
                    lines.add(name + ": " + value);
                }
            }
            // StreamWriter joins lines with CRLF, so these two empty entries make the text end in
            // CRLF CRLF, the blank line that closes the header block.
            lines.add("");
            lines.add("");
            messageWriter.send(lines.build());
        }

        private String authorization(int method, Uri target) {
            // Basic sends base64 of "user:password"; NO_WRAP keeps the value on one header line.
            if (authInfo.scheme == RtspParser.AuthInfo.BASIC) {
                String pair = userInfo.username + ":" + userInfo.password;
                return "Basic " + Base64.encodeToString(pair.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            }
            // Digest without qop: hash user:realm:password, hash method:URI, then hash the first,
            // the nonce and the second joined by colons.
            String ha1 = md5(userInfo.username + ":" + authInfo.realm + ":" + userInfo.password);
            String ha2 = md5(RtspParser.methodName(method) + ":" + target);
            String response = md5(ha1 + ":" + authInfo.nonce + ":" + ha2);
            String value = "Digest username=\"" + userInfo.username + "\", realm=\"" + authInfo.realm
                    + "\", nonce=\"" + authInfo.nonce + "\", uri=\"" + target + "\", response=\"" + response + "\"";
            // opaque is added only when the challenge had one; parseAuthHeader stores an empty
            // string otherwise.
            return authInfo.opaque.isEmpty() ? value : value + ", opaque=\"" + authInfo.opaque + "\"";
        }

        private String md5(String text) {
            return HashUtils.hash("MD5", text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
