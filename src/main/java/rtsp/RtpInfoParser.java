package rtsp;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import common.ProtocolException;
import immutable.StringList;

/** Parses an "RTP-Info" header: one entry a track, "url=...;seq=...;rtptime=...", comma-separated. */
public final class RtpInfoParser {

    /** One RTP-Info entry: the track URI and its first sequence number and RTP timestamp. */
    public static final class Entry {
        public final Uri uri;
        public final int sequenceNumber;
        public final long rtpTimestamp;

        public Entry(Uri uri, int sequenceNumber, long rtpTimestamp) {
            this.uri = uri;
            this.sequenceNumber = sequenceNumber;
            this.rtpTimestamp = rtpTimestamp;
        }
    }

    private RtpInfoParser() {
    }

    /** Relative URLs are resolved against the session URI; a missing field is a ProtocolException. */
    public static StringList<Entry> parse(Uri sessionUri, String value) throws ProtocolException {
        List<Entry> entries = new ArrayList<>();
        for (String part : value.split(",")) {
            Uri uri = null;
            int seq = -1;
            long rtpTime = -1;
            try {
                for (String attribute : part.split(";")) {
                    int eq = attribute.indexOf('=');
                    if (eq < 0) {
                        throw ProtocolException.malformed(attribute, null);
                    }
                    String name = attribute.substring(0, eq).trim();
                    String field = attribute.substring(eq + 1).trim();
                    switch (name) {
                        case "url":
                            uri = resolve(sessionUri, field);
                            break;
                        case "seq":
                            seq = Integer.parseInt(field);
                            break;
                        case "rtptime":
                            rtpTime = Long.parseLong(field);
                            break;
                        default:
                            throw ProtocolException.malformed(attribute, null);
                    }
                }
            } catch (NumberFormatException e) {
                throw ProtocolException.malformed(part, e);
            }
            if (uri == null || uri.getScheme() == null || (seq == -1 && rtpTime == -1)) {
                throw ProtocolException.malformed(part, null);
            }
            entries.add(new Entry(uri, seq, rtpTime));
        }
        return StringList.copyOf(entries);
    }

    private static Uri resolve(Uri sessionUri, String url) {
        Uri uri = Uri.parse(url);
        if (uri.isAbsolute()) {
            return uri;
        }
        String base = sessionUri.toString();
        return Uri.parse(base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url);
    }
}
