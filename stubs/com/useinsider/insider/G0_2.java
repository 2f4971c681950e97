// Stand-in for the Insider SDK's global state (not served by any registry): plain static flags and values.
package com.useinsider.insider;

import android.content.Intent;

public class G0_2 {
    /** Partner name. */
    public static String b;
    /** Debug mode. */
    public static boolean f;
    /** A push was clicked. */
    public static boolean p;
    /** Copy of the intent that opened the in-app browser. */
    public static Intent q;
    /** An external browser or URL scheme was started. */
    public static boolean r;
    /** In-app messages may be shown. */
    public static boolean w;
}
