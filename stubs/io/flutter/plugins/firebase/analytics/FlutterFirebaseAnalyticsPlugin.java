// Stand-in for the firebase_analytics Flutter plugin (not served by any registry): keeps the user id.
package io.flutter.plugins.firebase.analytics;

import com.google.android.gms.tasks.TaskCompletionSource;

public class FlutterFirebaseAnalyticsPlugin {
    public String userId;

    public static void d(FlutterFirebaseAnalyticsPlugin plugin, String userId, TaskCompletionSource<?> source) {
        try {
            plugin.userId = userId;
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
