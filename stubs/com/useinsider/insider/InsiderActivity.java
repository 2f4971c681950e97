// Stand-in for the Insider SDK's push-click activity (not served by any registry): a() counts the click and finishes.
package com.useinsider.insider;

import android.app.Activity;

public class InsiderActivity extends Activity {
    /** Push clicks handled (activities closed through a()). */
    public static int a;

    public void a() {
        a++;
        finish();
    }
}
