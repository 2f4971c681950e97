// Stand-in for the firebase_core plugin registry (not served by any registry): an app's constants (its name).
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FlutterFirebasePluginRegistry {
    /** Completes the source with the app's constants. */
    @SuppressWarnings("unchecked")
    public static void b(FirebaseApp app, TaskCompletionSource<?> source) {
        try {
            Map<String, Object> constants = new HashMap<>();
            constants.put("name", app.getName());
            ((TaskCompletionSource<Object>) source).setResult(constants);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
