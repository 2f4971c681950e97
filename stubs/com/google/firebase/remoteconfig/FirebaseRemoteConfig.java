// Stand-in for Firebase's FirebaseRemoteConfig (not served by any registry): default values, one instance per app.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final Map<String, FirebaseRemoteConfig> INSTANCES = new HashMap<>();

    private final Map<String, String> defaults = new HashMap<>();

    public static FirebaseRemoteConfig getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            return INSTANCES.computeIfAbsent(app.getName(), name -> new FirebaseRemoteConfig());
        }
    }

    public synchronized void setDefaults(Map<?, ?> values) {
        defaults.clear();
        for (Map.Entry<?, ?> entry : values.entrySet()) {
            defaults.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
    }

    public synchronized Map<String, String> getAll() {
        return new HashMap<>(defaults);
    }

    /** Continuation joining two tasks: true only when both finished successfully. */
    public static Object e(Task<?> other, Task<?> task) {
        return other.isSuccessful() && task.isSuccessful();
    }
}
