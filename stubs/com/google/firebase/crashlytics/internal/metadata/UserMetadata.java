// Stand-in for Crashlytics' UserMetadata (not served by any registry): keeps the rollouts state handed to it.
package com.google.firebase.crashlytics.internal.metadata;

import java.util.ArrayList;
import java.util.List;

public class UserMetadata {

    public final List<Object> rolloutsState = new ArrayList<>();

    /** Replaces the stored rollouts state with the given list. */
    public static void b(UserMetadata metadata, List<?> rollouts) {
        synchronized (metadata) {
            metadata.rolloutsState.clear();
            metadata.rolloutsState.addAll(rollouts);
        }
    }
}
