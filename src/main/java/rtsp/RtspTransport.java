package rtsp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import common.ProtocolException;

/** The session description (SDP) of a DESCRIBE answer: its media sections. */
public final class RtspTransport {

    /** One "m=" section: its "a=" attributes ("control" names the track URL). */
    public static final class Media {
        public final Map<String, String> attributes = new LinkedHashMap<>();
    }

    public final List<Media> media = new ArrayList<>();

    private RtspTransport() {
    }

    /** Each non-empty line must be "x=value"; "a=name:value" lines in a media section are its attributes. */
    public static RtspTransport parse(String body) throws ProtocolException {
        RtspTransport description = new RtspTransport();
        Media current = null;
        for (String line : body.split("\r?\n")) {
            if (line.isEmpty()) {
                continue;
            }
            if (line.length() < 2 || line.charAt(1) != '=') {
                throw ProtocolException.malformed("Malformed SDP line: " + line, null);
            }
            char type = line.charAt(0);
            String value = line.substring(2);
            if (type == 'm') {
                current = new Media();
                description.media.add(current);
            } else if (type == 'a' && current != null) {
                int colon = value.indexOf(':');
                String name = colon < 0 ? value : value.substring(0, colon);
                String attribute = colon < 0 ? "" : value.substring(colon + 1);
                current.attributes.put(name, attribute);
            }
        }
        return description;
    }
}
