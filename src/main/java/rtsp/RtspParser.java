/*
 * Parses and names RTSP protocol pieces: method ids, Public and Session header values,
 * WWW-Authenticate challenges and the user info of a URI. Method ids are positions in METHODS, so
 * parseMethod, methodName and parsePublicHeader all depend on its order and its unused slot 0.
 * Malformed header values raise ProtocolException, while bad method names or ids raise unchecked
 * exceptions.
 */
package rtsp;

import android.net.Uri;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import common.ProtocolException;
import immutable.StringList;

/** RTSP line and header parsing; methods are ids 1..12 in alphabetical order of their names. */
public final class RtspParser {

    /**
     * Group 1 is the status code, group 2 the reason phrase.
     */
    public static final Pattern statusLinePattern = Pattern.compile("RTSP/1\\.0 (\\d+) (.+)");

    /**
     * Group 1 is the method name, group 2 the request URI.
     */
    public static final Pattern requestLinePattern = Pattern.compile("([A-Z_]+) (.*) RTSP/1\\.0");

    public static final String lineSeparator = "\r\n";

    /**
     * Slot 0 is null so ids start at 1: DESCRIBE is 2, OPTIONS 4, SETUP 10.
     */
    private static final String[] METHODS = {
        null, "ANNOUNCE", "DESCRIBE", "GET_PARAMETER", "OPTIONS", "PAUSE", "PLAY", "PLAY_NOTIFY",
        "RECORD", "REDIRECT", "SETUP", "SET_PARAMETER", "TEARDOWN"
    };

    /**
     * Only the id group is used; the optional timeout allows at most one space after the
     * semicolon, and matches() must cover the whole value.
     */
    private static final Pattern SESSION_HEADER = Pattern.compile("([\\w$\\-_.+]+)(?:;\\s?timeout=(\\d+))?");

    /**
     * A value runs up to the next quote or comma; quotes around it are optional.
     */
    private static final Pattern AUTH_PARAM = Pattern.compile("(\\w+)=\"?([^\",]*)\"?");

    private RtspParser() {
    }

    /** Session header value: the session id (a timeout parameter may follow it). */
    public static final class SessionHeader {
        public final String sessionId;

        public SessionHeader(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    /** User name and password taken from a URI. */
    public static final class UserInfo {
        public final String username;
        public final String password;

        public UserInfo(String username, String password) {
            this.username = username;
            this.password = password;
        }
    }

    /** An authentication challenge; scheme 1 = Basic, 2 = Digest. */
    public static final class AuthInfo {
        public static final int BASIC = 1;
        public static final int DIGEST = 2;

        public final int scheme;
        public final String realm;
        public final String nonce;
        public final String opaque;

        public AuthInfo(int scheme, String realm, String nonce, String opaque) {
            this.scheme = scheme;
            this.realm = realm;
            this.nonce = nonce;
            this.opaque = opaque;
        }
    }

    public static int parseMethod(String name) {
        int method = Arrays.asList(METHODS).indexOf(name);
        // indexOf gives -1 for an unknown name and 0 for a null name, which matches slot 0; both
        // are rejected.
        if (method < 1) {
            throw new IllegalArgumentException(name);
        }
        return method;
    }

    public static String methodName(int method) {
        if (method < 1 || method >= METHODS.length) {
            throw new IllegalStateException();
        }
        return METHODS[method];
    }

    /** Method ids of a "Public" header value; none for a null value. Unknown names are skipped. */
    public static StringList<Integer> parsePublicHeader(String value) {
        if (value == null) {
            return StringList.empty();
        }
        List<Integer> methods = new ArrayList<>();
        // Split on commas with at most one following space, then trimmed: "OPTIONS, DESCRIBE, FOO"
        // gives [4, 2], since unknown names give -1 and are dropped.
        for (String name : value.split(",\\s?")) {
            int method = Arrays.asList(METHODS).indexOf(name.trim());
            if (method > 0) {
                methods.add(method);
            }
        }
        return StringList.copyOf(methods);
    }

    public static SessionHeader parseSessionHeader(String value) throws ProtocolException {
        Matcher matcher = SESSION_HEADER.matcher(value);
        if (!matcher.matches()) {
            throw ProtocolException.malformed(value, null);
        }
        // Example: "ab12;timeout=60" yields id "ab12"; the timeout is matched but dropped.
        return new SessionHeader(matcher.group(1));
    }

    public static Uri stripUserInfo(Uri uri) {
        if (uri.getUserInfo() == null) {
            return uri;
        }
        String authority = uri.getAuthority();
        // Keeps what follows the first '@', so "u:p@host:554" becomes "host:554".
        String host = authority.substring(authority.indexOf('@') + 1);
        return uri.buildUpon().encodedAuthority(host).build();
    }

    /** "user:password" of the URI, or null when it has none. */
    public static UserInfo parseUserInfo(Uri uri) {
        String userInfo = uri.getUserInfo();
        // A user name with no colon yields no credentials at all.
        if (userInfo == null || !userInfo.contains(":")) {
            return null;
        }
        int colon = userInfo.indexOf(':');
        // Splits at the first colon, so "u:p:q" gives user "u" and password "p:q".
        return new UserInfo(userInfo.substring(0, colon), userInfo.substring(colon + 1));
    }

    /** A WWW-Authenticate value: "Basic realm=..." or "Digest realm=..., nonce=...[, opaque=...]". */
    public static AuthInfo parseAuthHeader(String value) throws ProtocolException {
        int space = value.indexOf(' ');
        String scheme = space < 0 ? value : value.substring(0, space);
        Map<String, String> params = new LinkedHashMap<>();
        if (space >= 0) {
            Matcher matcher = AUTH_PARAM.matcher(value.substring(space + 1));
            while (matcher.find()) {
                // Names are lowercased, and a repeated name overwrites the earlier value.
                params.put(matcher.group(1).toLowerCase(), matcher.group(2));
            }
        }
        String realm = params.get("realm");
        // Scheme matching ignores case; a value with no space has no parameters and so fails both
        // the Basic and the Digest checks.
        if (scheme.equalsIgnoreCase("Basic")) {
            if (realm == null) {
                throw ProtocolException.malformed("Invalid WWW-Authenticate header " + value, null);
            }
            // Basic needs only a realm; nonce and opaque are stored as empty strings.
            return new AuthInfo(AuthInfo.BASIC, realm, "", "");
        }
        if (scheme.equalsIgnoreCase("Digest")) {
            String nonce = params.get("nonce");
            if (realm == null || nonce == null) {
                throw ProtocolException.malformed("Invalid WWW-Authenticate header " + value, null);
            }
            String opaque = params.get("opaque");
            // A missing opaque is stored as an empty string, which the Digest header builder
            // treats as absent.
            return new AuthInfo(AuthInfo.DIGEST, realm, nonce, opaque == null ? "" : opaque);
        }
        throw ProtocolException.malformed("Invalid WWW-Authenticate header " + value, null);
    }
}
