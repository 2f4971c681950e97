// Stand-in for Crashlytics' remote config listener (not served by any registry): told of rollout changes.
package com.google.firebase.crashlytics.internal;

public interface CrashlyticsRemoteConfigListener {
    void onRolloutsStateChanged(Object rolloutsState);
}
