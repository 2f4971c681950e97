// Stand-in for the Insider SDK's push-click trampoline activity (not served by any registry):
// a() counts the handled click in the static a and closes the activity.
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
