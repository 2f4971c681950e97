// Stand-in for the firebase_messaging Flutter plugin (not served by any registry): keeps each message sent.
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterFirebaseMessagingPlugin {
    public final List<Map<Object, Object>> sent = new ArrayList<>();

    public static void m(FlutterFirebaseMessagingPlugin plugin, Map<?, ?> message, TaskCompletionSource<?> source) {
        try {
            synchronized (plugin.sent) {
                plugin.sent.add(new HashMap<Object, Object>(message));
            }
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
    }
}
