package graphsdk;

import android.content.Intent;

import broadcast.LocalBroadcaster;

/**
 * Holds the current auth token, keeps it in its {@link TokenCache} and announces each change
 * through the {@link LocalBroadcaster} with {@link #ACTION_CURRENT_TOKEN_CHANGED}.
 */
public final class AuthManager {
    public static final String ACTION_CURRENT_TOKEN_CHANGED = "graphsdk.ACTION_CURRENT_AUTH_TOKEN_CHANGED";
    public static final String EXTRA_OLD_TOKEN = "graphsdk.EXTRA_OLD_TOKEN";
    public static final String EXTRA_NEW_TOKEN = "graphsdk.EXTRA_NEW_TOKEN";

    public static AuthManager instance;

    private final LocalBroadcaster broadcaster;
    private final TokenCache cache;
    private AccessToken currentToken;
    private boolean loaded;

    public AuthManager(LocalBroadcaster broadcaster, TokenCache cache) {
        this.broadcaster = broadcaster;
        this.cache = cache;
    }

    /** The current token, read once from the cache on first use. */
    public synchronized AccessToken getCurrentToken() {
        if (!loaded) {
            loaded = true;
            currentToken = cache.load();
        }
        return currentToken;
    }

    public synchronized void setCurrentToken(AccessToken token) {
        AccessToken old = getCurrentToken();
        currentToken = token;
        if (token != null) {
            cache.save(token);
        } else {
            cache.clear();
        }
        Intent intent = new Intent(ACTION_CURRENT_TOKEN_CHANGED);
        intent.putExtra(EXTRA_OLD_TOKEN, old == null ? null : old.getToken());
        intent.putExtra(EXTRA_NEW_TOKEN, token == null ? null : token.getToken());
        broadcaster.sendBroadcast(intent);
    }
}
