// Stand-in for the firebase_core Flutter plugin's generated channel API (not served by any registry):
// the reply sinks its host methods answer through.
package io.flutter.plugins.firebase.core;

public class GeneratedAndroidFirebaseCore {
    public interface Result<T> {
        void success(T result);

        void error(Throwable error);
    }

    public interface VoidResult {
        void success();

        void error(Throwable error);
    }
}
