package auth;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One token refresh under way: the token being refreshed, what the server answered (in seconds),
 * the permission lists if they were fetched, and the manager whose refreshing flag it holds.
 */
public class PendingEvent {

    /** The server's refresh answer; expiry fields in seconds, 0 / null when not given. */
    public static class Payload {
        public String token;
        public int expiresAt;
        public int expiresIn;
        public Long dataExpiresAt;
        public String domain;
    }

    public final AccessToken token;

    public final Payload payload = new Payload();

    public final AtomicBoolean permissionsFetched = new AtomicBoolean(false);

    public final Set<String> grantedPermissions = new HashSet<>();

    public final Set<String> declinedPermissions = new HashSet<>();

    public final Set<String> expiredPermissions = new HashSet<>();

    public final TokenRefresher manager;

    public PendingEvent(AccessToken token, TokenRefresher manager) {
        this.token = token;
        this.manager = manager;
    }
}
