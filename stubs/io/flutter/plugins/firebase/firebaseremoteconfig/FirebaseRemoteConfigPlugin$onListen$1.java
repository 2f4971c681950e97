// Stand-in for firebase_remote_config's update listener (not served by any registry): sends updated keys.
package io.flutter.plugins.firebase.firebaseremoteconfig;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public class FirebaseRemoteConfigPlugin$onListen$1 {

    /** Sends the list of updated keys as one event. */
    public static void a(EventChannel.EventSink sink, ArrayList<Object> updatedKeys) {
        sink.success(updatedKeys);
    }
}
