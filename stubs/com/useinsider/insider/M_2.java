// Stand-in for the Insider SDK's click handler (not served by any registry): removes the clicked icon's terms view.
package com.useinsider.insider;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class M_2 implements View.OnClickListener {
    public M_2(Object owner, int kind) {
    }

    @Override
    public void onClick(View view) {
        ViewParent termsView = view.getParent();
        if (termsView instanceof View && termsView.getParent() instanceof ViewGroup) {
            ((ViewGroup) termsView.getParent()).removeView((View) termsView);
        }
    }
}
