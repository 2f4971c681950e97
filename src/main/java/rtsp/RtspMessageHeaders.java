package rtsp;

import com.useinsider.insider.e1_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Headers of an RTSP message: several values a name, names kept in their canonical spelling. */
public final class RtspMessageHeaders {

    private static final String[] CANONICAL = {
        "Accept", "Allow", "Authorization", "Bandwidth", "Blocksize", "Cache-Control", "Connection",
        "Content-Base", "Content-Encoding", "Content-Language", "Content-Length", "Content-Location",
        "Content-Type", "CSeq", "Date", "Expires", "Location", "Proxy-Authenticate",
        "Proxy-Require", "Public", "Range", "RTP-Info", "RTCP-Interval", "Scale", "Session",
        "Speed", "Supported", "Timestamp", "Transport", "User-Agent", "Via", "WWW-Authenticate"
    };

    /** Header names in the order first added, each with its values in order. */
    public static final class Multimap {

        private final LinkedHashMap<String, List<String>> map = new LinkedHashMap<>();

        public void add(String name, String value) {
            String key = canonicalName(name);
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(key)) {
                    entry.getValue().add(value);
                    return;
                }
            }
            List<String> values = new ArrayList<>();
            values.add(value);
            map.put(key, values);
        }

        /** Adds "Name: value" lines; a line without a colon is skipped. */
        public void addLines(List<?> lines) {
            for (Object line : lines) {
                String text = String.valueOf(line);
                int colon = text.indexOf(':');
                if (colon > 0) {
                    add(text.substring(0, colon).trim(), text.substring(colon + 1).trim());
                }
            }
        }

        public List<String> getAll(String name) {
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                if (entry.getKey().equalsIgnoreCase(name)) {
                    return Collections.unmodifiableList(entry.getValue());
                }
            }
            return Collections.emptyList();
        }

        public Keys keys() {
            return new Keys(new ArrayList<>(map.keySet()));
        }

        Multimap copy() {
            Multimap copy = new Multimap();
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {
                copy.map.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }
    }

    /** The header names of a Multimap. */
    public static final class Keys {

        private final List<String> names;

        Keys(List<String> names) {
            this.names = names;
        }

        public Iterator<String> iterate() {
            return names.iterator();
        }
    }

    public final Multimap values;

    public RtspMessageHeaders(Multimap values) {
        this.values = values.copy();
    }

    /** The headers a header builder (e1_2 mode 3 or the response-header form) holds. */
    public RtspMessageHeaders(e1_2 builder) {
        this(builder.headers());
    }

    /** The known canonical spelling of a header name (case-insensitive), else the name as given. */
    public static String canonicalName(String name) {
        for (String canonical : CANONICAL) {
            if (canonical.equalsIgnoreCase(name)) {
                return canonical;
            }
        }
        return name;
    }

    /** The first value of the header, or null when there is none. */
    public String headerValue(String name) {
        List<String> all = values.getAll(canonicalName(name));
        return all.isEmpty() ? null : all.get(0);
    }

    public Multimap toMultimap() {
        return values.copy();
    }
}
