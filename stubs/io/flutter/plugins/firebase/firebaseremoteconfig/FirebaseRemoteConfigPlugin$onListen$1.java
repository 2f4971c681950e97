// Stand-in for the firebase_remote_config plugin's config-update listener (not served by any
// registry): a(sink, keys) sends the updated keys to the Dart event sink.
package io.flutter.plugins.firebase.firebaseremoteconfig;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public class FirebaseRemoteConfigPlugin$onListen$1 {

    /** Sends the list of updated keys as one event. */
    public static void a(EventChannel.EventSink sink, ArrayList<Object> updatedKeys) {
        sink.success(updatedKeys);
    }
}
