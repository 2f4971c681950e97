// Stand-in for the firebase_crashlytics Flutter plugin (not served by any registry): constants, replies from tasks.
package io.flutter.plugins.firebase.crashlytics;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCrashlyticsPlugin {
    /** Completes the source with the plugin's constants for the app. */
    @SuppressWarnings("unchecked")
    public static void a(FlutterFirebaseCrashlyticsPlugin plugin, TaskCompletionSource<?> source, FirebaseApp app) {
        try {
            Map<String, Object> constants = new HashMap<>();
            constants.put("appName", app.getName());
            ((TaskCompletionSource<Object>) source).setResult(constants);
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Answers the method-channel result with the task's result, or its error. */
    public static void h(MethodChannel.Result result, Task<?> task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception e = task.getException();
            result.error("firebase_crashlytics", e != null ? e.getMessage() : "An unknown error occurred", null);
        }
    }
}
