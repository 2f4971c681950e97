// Stand-in for Firebase Remote Config's interop interface (not served by any registry): rollout subscriptions.
package com.google.firebase.remoteconfig.interop;

import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;

public interface FirebaseRemoteConfigInterop {
    void registerRolloutsStateSubscriber(String namespace, CrashlyticsRemoteConfigListener subscriber);
}
