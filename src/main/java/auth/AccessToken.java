/*
 * Holds an access token's string, its app and user ids, three permission sets, its source, three
 * dates and a domain. The permission collections are copied into unmodifiable sets; other values
 * are stored as given.
 */
package auth;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

/** An access token and what it grants; immutable. */
public final class AccessToken {

    /** Where the token came from. */
    public enum Source { NONE, APPLICATION, WEB }

    public final String token;
    public final String applicationId;
    public final String userId;
    public final Set<String> permissions;
    public final Set<String> declinedPermissions;
    public final Set<String> expiredPermissions;
    public final Source source;
    /**
     * The Date objects are held by reference, so the creator should not change them afterward.
     */
    public final Date expires;
    public final Date lastRefresh;
    public final Date dataAccessExpiration;
    public final String domain;

    public AccessToken(String token, String applicationId, String userId, Collection<String> permissions,
            Collection<String> declinedPermissions, Collection<String> expiredPermissions, Source source,
            Date expires, Date lastRefresh, Date dataAccessExpiration, String domain) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.permissions = copy(permissions);
        this.declinedPermissions = copy(declinedPermissions);
        this.expiredPermissions = copy(expiredPermissions);
        this.source = source;
        this.expires = expires;
        this.lastRefresh = lastRefresh;
        this.dataAccessExpiration = dataAccessExpiration;
        this.domain = domain;
    }

    /**
     * Null gives an empty set. Otherwise duplicates collapse and first-seen order is kept; for
     * example, ["email", "email", "public_profile"] becomes {email, public_profile}.
     */
    private static Set<String> copy(Collection<String> values) {
        return values == null ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new LinkedHashSet<>(values));
    }
}
