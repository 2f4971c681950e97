// Stand-in for the Insider SDK's request and view helpers (not served by any registry); endpoints come from settings.
package com.useinsider.insider;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.view.WindowInsets;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class D0_2 {

    /** Status code and body of an answered request. */
    public static class Response {
        public final int a;
        public final String b;

        public Response(int status, String body) {
            this.a = status;
            this.b = body;
        }
    }

    /** Each push intent handed to G: {a copy taken at the call, its deep-link JSON or null}. */
    public static final List<Object[]> handledPushes = new CopyOnWriteArrayList<>();

    public static void G(Intent intent, JSONObject deeplink) {
        handledPushes.add(new Object[] {new Intent(intent), deeplink});
    }

    public static JSONObject Q(Map map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    /** The setting under key: the SDK preferences first, then a string resource of that name. */
    public static String b0(Context context, String key) {
        SharedPreferences preferences = b0.c(context, z0_2.INSIDER.a());
        Object value = preferences.getAll().get(key);
        if (value != null) {
            return String.valueOf(value);
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** The endpoint under customKey when the flag setting is "true", else the one under defaultKey. */
    public static String h(Context context, String flagKey, String customKey, String defaultKey) {
        return b0(context, "true".equals(b0(context, flagKey)) ? customKey : defaultKey);
    }

    /** Sends body as JSON (POST; GET when null) to url and answers with status and body. */
    public static Response c(String url, JSONObject body, Context context, boolean immediate, k0_2 type)
            throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = stream.read(buffer)) != -1) {
                        received.write(buffer, 0, n);
                    }
                }
            }
            return new Response(status, received.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /** The icon font from the app's assets, or the default typeface when it has none. */
    public static Typeface C(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/icons.ttf");
        } catch (RuntimeException e) {
            return Typeface.DEFAULT;
        }
    }

    /** The top inset the view must keep clear (status bar). */
    public static int A(ViewGroup view) {
        WindowInsets insets = view.getRootWindowInsets();
        if (insets != null) {
            return insets.getSystemWindowInsetTop();
        }
        int id = view.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id == 0 ? 0 : view.getResources().getDimensionPixelSize(id);
    }
}
