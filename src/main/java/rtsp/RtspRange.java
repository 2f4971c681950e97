/*
 * Parses an npt Range value into its start in milliseconds; the end is checked against the start
 * but not kept.
 */
package rtsp;

import common.ProtocolException;

/** The start, in ms, of an npt "Range" header value. */
public final class RtspRange {

    public static final RtspRange defaultRange = new RtspRange(0);

    public final long startMs;

    public RtspRange(long startMs) {
        this.startMs = startMs;
    }

    /** Parses "npt=start-[end]" where start may be "now"; anything else is a ProtocolException. */
    public static RtspRange parse(String value) throws ProtocolException {
        if (!value.startsWith("npt=")) {
            throw ProtocolException.malformed(value, null);
        }
        // Limit -1 keeps a trailing empty part, so "npt=5-" splits into "5" and "", while "npt=5"
        // gives one part and is rejected.
        String[] parts = value.substring(4).split("-", -1);
        if (parts.length != 2) {
            throw ProtocolException.malformed(value, null);
        }
        try {
            // "now" maps to a start of 0.
            long start = parts[0].equals("now") ? 0 : seconds(parts[0]);
            long end = parts[1].isEmpty() ? -1 : seconds(parts[1]);
            if (end != -1 && end < start) {
                throw ProtocolException.malformed(value, null);
            }
            return new RtspRange(start);
        } catch (NumberFormatException e) {
            throw ProtocolException.malformed(value, e);
        }
    }

    private static long seconds(String text) {
        // Seconds to milliseconds, truncated: "1.5" gives 1500, "0.0019" gives 1.
        return (long) (Double.parseDouble(text) * 1000);
    }
}
