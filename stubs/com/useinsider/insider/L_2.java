// Stand-in for the Insider SDK's web view client (not served by any registry): default loading behaviour.
package com.useinsider.insider;

import android.webkit.WebViewClient;

public class L_2 extends WebViewClient {
}
