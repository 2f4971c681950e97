package graphsdk;

import android.content.Context;

/** Global configuration of the Graph SDK: application, Graph domain and version, log categories. */
public final class SdkSettings {
    private static volatile Context applicationContext;
    private static volatile String applicationId;
    private static volatile String graphDomain = "facebook.com";
    private static final String graphApiVersion = "v17.0";
    private static volatile boolean initialized;

    private SdkSettings() {
    }

    /** Keeps the application context and application id; the SDK is usable from then on. */
    public static synchronized void sdkInitialize(Context context, String appId) {
        applicationContext = context.getApplicationContext();
        applicationId = appId;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new GraphException("The SDK has not been initialized, make sure to call SdkSettings.sdkInitialize() first.");
        }
        return applicationContext;
    }

    public static String getApplicationId() {
        return applicationId;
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
