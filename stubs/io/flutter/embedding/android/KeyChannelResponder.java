// Stand-in for Flutter's KeyChannelResponder (not served by any registry): passes the key-event answer on.
package io.flutter.embedding.android;

public class KeyChannelResponder {
    public static void a(KeyboardManager.Responder.OnKeyEventHandledCallback onKeyEventHandledCallback, boolean isEventHandled) {
        onKeyEventHandledCallback.onKeyEventHandled(isEventHandled);
    }
}
