package graphsdk;

/** Log category; a category logs only while it is enabled in {@link SdkSettings}. */
public enum LoggingBehavior {
    REQUESTS,
    DEVELOPER_ERRORS
}
