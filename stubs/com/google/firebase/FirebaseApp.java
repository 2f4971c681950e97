// Stand-in for Firebase's FirebaseApp (not served by any registry): named app instances kept by name.
package com.google.firebase;

import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> INSTANCES = new LinkedHashMap<>();

    private final String name;

    private FirebaseApp(String name) {
        this.name = name;
    }

    public static FirebaseApp initializeApp(String name) {
        synchronized (INSTANCES) {
            FirebaseApp app = INSTANCES.get(name);
            // A name already stored gives back the stored app in this stub, while Firebase's
            // initializeApp throws IllegalStateException for a duplicate name.
            if (app == null) {
                app = new FirebaseApp(name);
                INSTANCES.put(name, app);
            }
            return app;
        }
    }

    public static FirebaseApp getInstance(String name) {
        synchronized (INSTANCES) {
            FirebaseApp app = INSTANCES.get(name);
            if (app == null) {
                throw new IllegalStateException("FirebaseApp with name " + name + " doesn't exist.");
            }
            return app;
        }
    }

    public String getName() {
        return name;
    }
}
