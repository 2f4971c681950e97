// Stand-in for the webview_flutter plugin's WebViewClient proxy (not served by any registry): the
// clients record the WebView events they are handed, in order, for the Dart side.
package io.flutter.plugins.webviewflutter;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewClientProxyApi {
    /** One event: its name, the WebView and the request. */
    public static class Event {
        public final String name;
        public final WebView view;
        public final Object request;

        Event(String name, WebView view, Object request) {
            this.name = name;
            this.view = view;
            this.request = request;
        }
    }

    public static class WebViewClientCompatImpl {
        public final List<Event> events = new ArrayList<>();

        public static void p(WebViewClientCompatImpl impl, WebView view, ClientCertRequest request) {
            impl.events.add(new Event("onReceivedClientCertRequest", view, request));
        }

        public static void A(WebViewClientCompatImpl impl, WebView view, WebResourceRequest request) {
            impl.events.add(new Event("shouldOverrideUrlLoading", view, request));
        }
    }

    public static class WebViewClientImpl {
        public final List<Event> events = new ArrayList<>();

        public static void s(WebViewClientImpl impl, WebView view, WebResourceRequest request) {
            impl.events.add(new Event("shouldOverrideUrlLoading", view, request));
        }
    }
}
