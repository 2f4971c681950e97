// Stand-in for a Play services string helper (not served by any registry).
package com.google.android.gms.internal.measurement;

public class a_2 {
    /** The text followed by the number. */
    public static String g(int value, String text) {
        return text + value;
    }
}
