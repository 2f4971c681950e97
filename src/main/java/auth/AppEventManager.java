package auth;

/** Global SDK access. */
public final class AppEventManager {

    public static final Sdk sdk = new Sdk();

    private AppEventManager() {
    }

    /** The SDK: holds the token store. */
    public static final class Sdk {

        private final TokenStore tokenStore = new TokenStore();

        public TokenStore tokenStore() {
            return tokenStore;
        }
    }

    /** Holds the current access token. */
    public static final class TokenStore {

        private AccessToken currentToken;

        public synchronized AccessToken getCurrentToken() {
            return currentToken;
        }

        /** Replaces the current token; with save, its token string is also kept in preferences. */
        public synchronized void updateToken(AccessToken token, boolean save) {
            currentToken = token;
            android.content.Context context = ContextProvider.applicationContext();
            if (save && context != null) {
                context.getSharedPreferences("auth.tokens", 0).edit().putString("token", token.token).apply();
            }
        }
    }
}
