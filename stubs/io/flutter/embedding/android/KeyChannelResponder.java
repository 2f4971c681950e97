// Stand-in for the Flutter embedding's KeyChannelResponder (not served by any registry): hands the framework's
// answer for a key event on to the waiting callback.
package io.flutter.embedding.android;

public class KeyChannelResponder {
    public static void a(KeyboardManager.Responder.OnKeyEventHandledCallback onKeyEventHandledCallback, boolean isEventHandled) {
        onKeyEventHandledCallback.onKeyEventHandled(isEventHandled);
    }
}
