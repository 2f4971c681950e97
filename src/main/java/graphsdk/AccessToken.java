/*
 * Immutable record of one access token and where it came from. The constructor replaces a missing
 * source, expiry or last refresh with a default, so those three getters never return null.
 * AccessTokenManager builds a new instance rather than changing one.
 */
package graphsdk;

import java.util.Date;

/** An access token: its string, app, user, source, expiry and last refresh. */
public final class AccessToken {
    private final String token;
    private final String applicationId;
    private final String userId;
    private final AccessTokenSource source;
    private final Date expires;
    private final Date lastRefresh;

    public AccessToken(String token, String applicationId, String userId, AccessTokenSource source,
                       Date expires, Date lastRefresh) {
        this.token = token;
        this.applicationId = applicationId;
        this.userId = userId;
        this.source = source == null ? AccessTokenSource.NONE : source;
        // A null expiry becomes the latest Date that can be represented, so such a token is
        // treated as never expiring.
        this.expires = expires == null ? new Date(Long.MAX_VALUE) : expires;
        this.lastRefresh = lastRefresh == null ? new Date() : lastRefresh;
    }

    public String getToken() {
        return token;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getUserId() {
        return userId;
    }

    public AccessTokenSource getSource() {
        return source;
    }

    public Date getExpires() {
        return expires;
    }

    public Date getLastRefresh() {
        return lastRefresh;
    }
}
