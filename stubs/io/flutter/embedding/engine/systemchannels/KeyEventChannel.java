// Stand-in for the Flutter engine's KeyEventChannel (not served by any registry): key events sent to the framework.
package io.flutter.embedding.engine.systemchannels;

public class KeyEventChannel {
    public interface EventResponseHandler {
        void onFrameworkResponse(boolean isEventHandled);
    }
}
