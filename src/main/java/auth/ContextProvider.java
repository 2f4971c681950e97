package auth;

import android.content.Context;

/** The SDK's application Context and application id, stored when the SDK is set up. */
public final class ContextProvider {

    private static Context context;

    private static String applicationId;

    private ContextProvider() {
    }

    public static synchronized void initialize(Context appContext, String appId) {
        context = appContext.getApplicationContext();
        applicationId = appId;
    }

    public static synchronized Context applicationContext() {
        return context;
    }

    public static synchronized String applicationId() {
        return applicationId;
    }
}
