/*
 * Holds one process-wide current token and replaces it when the refresh Graph call answers.
 * refreshToken reads the current token, claims the refreshing flag, sends the request on a new
 * thread and clears the flag when that thread ends. The response callback swaps in a new
 * AccessToken only if the token it refreshed is still the current one.
 */
package graphsdk;

import android.os.Bundle;

import org.json.JSONObject;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import app.graph.GraphHelper;

/** Owns the current access token and extends it through the token-refresh Graph call. */
public final class AccessTokenManager {
    private static AccessTokenManager instance;

    private volatile AccessToken currentAccessToken;
    private volatile Date lastTokenExtendAttempt = new Date(0);
    private final AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized AccessTokenManager getInstance() {
        if (instance == null) {
            instance = new AccessTokenManager();
        }
        return instance;
    }

    public AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public void setCurrentAccessToken(AccessToken token) {
        currentAccessToken = token;
    }

    public Date getLastTokenExtendAttempt() {
        return lastTokenExtendAttempt;
    }

    /**
     * Sends the refresh call (GraphHelper's path and grant type) for the current token on a worker
     * thread; the answer's access_token (and expires_at, in seconds) replaces the current token.
     * A refresh already under way makes this a no-op.
     */
    public void refreshToken() {
        final AccessToken token = currentAccessToken;
        // compareAndSet lets only one caller at a time start a refresh; the worker's finally block
        // releases the flag, even if executing the request throws.
        if (token == null || !refreshing.compareAndSet(false, true)) {
            return;
        }
        // Recorded before sending, so it marks the attempt even when the call then fails.
        lastTokenExtendAttempt = new Date();
        TokenRefreshInfo info = new GraphHelper(0);
        Bundle parameters = new Bundle();
        parameters.putString("grant_type", info.grantType());
        parameters.putString("client_id", token.getApplicationId());
        parameters.putString("fields", "access_token,expires_at");
        final GraphRequest request = new GraphRequest(token, info.graphPath(), parameters, HttpMethod.GET,
                response -> {
                    JSONObject json = ((GraphResponse) response).getJsonObject();
                    // If another token was set while the call was in flight, this answer is
                    // dropped so it cannot overwrite the newer token.
                    if (json == null || !json.has("access_token") || currentAccessToken != token) {
                        return;
                    }
                    // expires_at counts seconds; 0 or a missing field keeps the old expiry, and 2
                    // becomes new Date(2000) in milliseconds.
                    long expiresAt = json.optLong("expires_at", 0L);
                    currentAccessToken = new AccessToken(json.optString("access_token"), token.getApplicationId(),
                            token.getUserId(), token.getSource(),
                            expiresAt != 0L ? new Date(expiresAt * 1000L) : token.getExpires(), new Date());
                });
        new Thread(() -> {
            try {
                GraphHelper.Companion.executeRequests(new GraphRequestBatch(request));
            } finally {
                refreshing.set(false);
            }
        }, "GraphSDK-token-refresh").start();
    }
}
