package graphsdk;

import broadcast.LocalBroadcaster;

/** The app's auth state: its broadcaster and token cache, made once by GraphHelper.getAuthManager. */
public final class AuthManager {
    public static AuthManager instance;

    private final LocalBroadcaster broadcaster;
    private final TokenCache cache;

    public AuthManager(LocalBroadcaster broadcaster, TokenCache cache) {
        this.broadcaster = broadcaster;
        this.cache = cache;
    }
}
