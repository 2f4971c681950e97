// Stand-in for the Flutter embedding's KeyboardManager (not served by any registry): key-event responders.
package io.flutter.embedding.android;

public class KeyboardManager {
    public interface Responder {
        interface OnKeyEventHandledCallback {
            void onKeyEventHandled(boolean canHandleEvent);
        }
    }
}
