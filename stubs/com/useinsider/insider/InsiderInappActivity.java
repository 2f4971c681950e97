// Stand-in for the Insider SDK's in-app browser activity (not served by any registry): keeps its context.
package com.useinsider.insider;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class InsiderInappActivity extends Activity {
    public Context a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a = this;
    }
}
