// Stand-in for the firebase_core Flutter plugin (not served by any registry): apps as maps, replies from tasks.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebaseCorePlugin {
    Map<String, Object> describe(FirebaseApp app) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", app.getName());
        return map;
    }

    /** Completes the source with the description of the app. */
    @SuppressWarnings("unchecked")
    public static void m(FlutterFirebaseCorePlugin plugin, FirebaseApp app, TaskCompletionSource<?> source) {
        try {
            ((TaskCompletionSource<Object>) source).setResult(plugin.describe(app));
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Completes the source with the description of the app registered under the name. */
    public static void n(TaskCompletionSource<Object> source, String appName) {
        try {
            source.setResult(new FlutterFirebaseCorePlugin().describe(FirebaseApp.getInstance(appName)));
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Answers the reply from the finished task: success, or the task's error. */
    public static void j(GeneratedAndroidFirebaseCore.VoidResult result, Task<?> task) {
        if (task.isSuccessful()) {
            result.success();
        } else {
            result.error(task.getException());
        }
    }

    /** Answers the reply with the task's result, or with its error. */
    @SuppressWarnings("unchecked")
    public static void o(GeneratedAndroidFirebaseCore.Result<?> result, Task<?> task) {
        if (task.isSuccessful()) {
            ((GeneratedAndroidFirebaseCore.Result<Object>) result).success(task.getResult());
        } else {
            result.error(task.getException());
        }
    }
}
