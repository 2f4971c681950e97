// Stand-in for webview_flutter's JavaScriptChannel (not served by any registry): page messages go to its handler.
package io.flutter.plugins.webviewflutter;

public class JavaScriptChannel {

    /** Gets the messages posted to a channel. */
    public interface MessageHandler {
        void onMessage(String channelName, String message);
    }

    public final String channelName;

    private final MessageHandler handler;

    public JavaScriptChannel(String channelName, MessageHandler handler) {
        this.channelName = channelName;
        this.handler = handler;
    }

    /** Delivers a message posted by the page to the channel's handler. */
    public static void a(JavaScriptChannel channel, String message) {
        channel.handler.onMessage(channel.channelName, message);
    }
}
