// Stand-in for the Flutter engine's EventChannel (not served by any registry): a stream of events to the Dart side.
package io.flutter.plugin.common;

public class EventChannel {
    public interface EventSink {
        void success(Object event);
    }
}
