package graphsdk;

import android.content.Context;

import auth.ContextProvider;

/** Global configuration of the Graph SDK: application, Graph domain and version, log categories. */
public final class SdkSettings {
    private static volatile String graphDomain = "facebook.com";
    private static final String graphApiVersion = "v17.0";
    private static volatile boolean initialized;

    private SdkSettings() {
    }

    /** Keeps the application context and application id in ContextProvider; the SDK is usable from then on. */
    public static synchronized void sdkInitialize(Context context, String appId) {
        ContextProvider.initialize(context, appId);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        Context applicationContext = ContextProvider.applicationContext();
        if (applicationContext == null) {
            throw new GraphException("The SDK has not been initialized, make sure to call SdkSettings.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static String getApplicationId() {
        return ContextProvider.applicationId();
    }

    /** The domain Graph requests go to, as https://graph.&lt;domain&gt;. */
    public static String getGraphDomain() {
        return graphDomain;
    }

    public static void setGraphDomain(String domain) {
        graphDomain = domain;
    }

    public static String getGraphApiVersion() {
        return graphApiVersion;
    }

    /** Only developer errors are logged. */
    public static boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        return behavior == LoggingBehavior.DEVELOPER_ERRORS;
    }
}
