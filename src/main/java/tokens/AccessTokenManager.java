/*
 * Reads the token store's current access token and returns its string, or null when no token is
 * stored.
 */
package tokens;

import auth.AccessToken;
import auth.AppEventManager;

/** The current access token string. */
public final class AccessTokenManager {

    private AccessTokenManager() {
    }

    public static String currentToken() {
        AccessToken token = AppEventManager.sdk.tokenStore().getCurrentToken();
        return token == null ? null : token.token;
    }
}
