// Stand-in for webview_flutter's WebViewClient proxy (not served by any registry): records the event requests.
package io.flutter.plugins.webviewflutter;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

public class WebViewClientProxyApi {
    public static class WebViewClientCompatImpl {
        public final List<Object> events = new ArrayList<>();

        /**
         * These methods keep only the request and ignore the view, whereas webview_flutter
         * forwards both to Dart.
         */
        public static void p(WebViewClientCompatImpl impl, WebView view, ClientCertRequest request) {
            impl.events.add(request);
        }

        public static void A(WebViewClientCompatImpl impl, WebView view, WebResourceRequest request) {
            impl.events.add(request);
        }
    }

    public static class WebViewClientImpl {
        public final List<Object> events = new ArrayList<>();

        public static void s(WebViewClientImpl impl, WebView view, WebResourceRequest request) {
            impl.events.add(request);
        }
    }
}
