// Stand-in for the Insider SDK's debug logger (not served by any registry): logcat plus entries kept in memory.
package com.useinsider.insider;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class o_2 {
    /** Each entry: {level, category, message, details, origin}. */
    public static final List<String[]> entries = new CopyOnWriteArrayList<>();

    private static void add(String level, String category, String message, String details, String origin) {
        entries.add(new String[] {level, category, message, details, origin});
        Log.d("Insider", category + " " + message + " " + details + " " + origin);
    }

    public static void d(String category, String message, JSONObject details, String origin) {
        add("d", category, message, String.valueOf(details), origin);
    }

    public static void i(String category, String message, String details, String origin) {
        add("i", category, message, details, origin);
    }

    public static void j(String category, String message, JSONObject details, String origin) {
        add("j", category, message, String.valueOf(details), origin);
    }
}
