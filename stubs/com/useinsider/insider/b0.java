// Stand-in for the Insider SDK's preferences helper (not served by any registry).
package com.useinsider.insider;

import android.content.Context;
import android.content.SharedPreferences;

public class b0 {
    public static SharedPreferences c(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
