package graphsdk;

import org.json.JSONException;
import org.json.JSONObject;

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

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("token", token);
        json.put("application_id", applicationId);
        json.put("user_id", userId);
        json.put("source", source.name());
        json.put("expires_at", expires.getTime());
        json.put("last_refresh", lastRefresh.getTime());
        return json;
    }

    public static AccessToken fromJson(JSONObject json) throws JSONException {
        return new AccessToken(json.getString("token"), json.getString("application_id"),
                json.optString("user_id", null), AccessTokenSource.valueOf(json.getString("source")),
                new Date(json.getLong("expires_at")), new Date(json.getLong("last_refresh")));
    }
}
