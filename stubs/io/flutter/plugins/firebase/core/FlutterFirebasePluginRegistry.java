// Stand-in for the firebase_core Flutter plugin registry (not served by any registry): keeps the
// registered FlutterFire plugins by channel name and reports them for an app.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class FlutterFirebasePluginRegistry {
    private static final Map<String, Object> plugins = new LinkedHashMap<>();

    public static void registerPlugin(String channelName, Object plugin) {
        synchronized (plugins) {
            plugins.put(channelName, plugin);
        }
    }

    /** Completes the source with the app's name and the channel names of the registered plugins. */
    @SuppressWarnings("unchecked")
    public static void b(FirebaseApp app, TaskCompletionSource<?> source) {
        try {
            Map<String, Object> constants = new HashMap<>();
            constants.put("name", app.getName());
            synchronized (plugins) {
                constants.put("plugins", new java.util.ArrayList<>(plugins.keySet()));
            }
            ((TaskCompletionSource<Object>) source).setResult(constants);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
