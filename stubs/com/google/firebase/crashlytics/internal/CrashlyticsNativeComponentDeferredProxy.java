// Stand-in for Crashlytics' native component proxy (not served by any registry): takes the provided component.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

public class CrashlyticsNativeComponentDeferredProxy {
    public volatile Object availableNativeComponent;

    public static void b(CrashlyticsNativeComponentDeferredProxy proxy, Provider<?> provider) {
        proxy.availableNativeComponent = provider.get();
    }
}
