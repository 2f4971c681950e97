// Stand-in for the Flutter engine's BinaryMessenger (not served by any registry): named channels between the
// app and its Dart side. Messages are passed as objects here, with no byte codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    void send(String channel, Object message, BinaryReply callback);
}
