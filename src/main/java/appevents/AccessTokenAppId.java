/*
 * A map key pairing a nullable access token with an application id, equal by both.
 */
package appevents;

import java.util.Objects;

/** Key of stored app events: the access token (may be null) and the application id. */
public final class AccessTokenAppId {

    public final String accessToken;

    public final String applicationId;

    public AccessTokenAppId(String accessToken, String applicationId) {
        this.accessToken = accessToken;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof AccessTokenAppId)) {
            return false;
        }
        AccessTokenAppId that = (AccessTokenAppId) other;
        // Objects.equals counts two null tokens as equal.
        return Objects.equals(accessToken, that.accessToken) && Objects.equals(applicationId, that.applicationId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals and handles null, so instances serve as map keys in AppEventQueue's
        // store.
        return Objects.hash(accessToken, applicationId);
    }
}
