package appevents;

import android.content.Context;
import android.os.Bundle;

import auth.ContextProvider;
import tokens.AccessTokenManager;

/** Logs app events of the app (context) for an application id (the SDK's when null) under the current access token. */
public class AppEventLogger {

    private final AccessTokenAppId appId;

    public AppEventLogger(Context context, String applicationId) {
        this.appId = new AccessTokenAppId(AccessTokenManager.currentToken(),
                applicationId != null ? applicationId : ContextProvider.applicationId());
    }

    public void logEvent(String eventName, Bundle parameters) {
        AppEventQueue.add(appId, new AppEvent(eventName, parameters));
    }

    /** An SDK-internal event. */
    public void logInternal(Bundle parameters, String eventName) {
        logEvent(eventName, parameters);
    }
}
