// Stand-in for the firebase_remote_config Flutter plugin (not served by any registry): defaults, values, listeners.
package io.flutter.plugins.firebase.firebaseremoteconfig;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfigPlugin {
    public final Map<String, Object> listeners = new HashMap<>();

    /** Stores the map as the config's defaults, then completes the source. */
    public static void i(Map<?, ?> defaults, FirebaseRemoteConfig config, TaskCompletionSource<?> source) {
        try {
            config.setDefaults(defaults);
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Completes the source with the app's config values. */
    @SuppressWarnings("unchecked")
    public static void f(FirebaseApp app, FirebaseRemoteConfigPlugin plugin, TaskCompletionSource<?> source) {
        try {
            Map<String, Object> constants = new HashMap<>();
            constants.put("parameters", FirebaseRemoteConfig.getInstance(app).getAll());
            ((TaskCompletionSource<Object>) source).setResult(constants);
        } catch (Exception e) {
            source.setException(e);
        }
    }

    /** Removes every config update listener of the plugin, then completes the source. */
    public static void h(FirebaseRemoteConfigPlugin plugin, TaskCompletionSource<?> source) {
        try {
            plugin.listeners.clear();
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
