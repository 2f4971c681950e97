// Stand-in for the Insider SDK's in-app message controller (not served by any registry): M shows it, L dismisses it.
package com.useinsider.insider;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class m1_2 implements Animation.AnimationListener {
    /** Content view. */
    public View e;
    /** Host activity. */
    public Activity h;
    /** Animation duration in ms. */
    public long i;
    /** Show count. */
    public int l;
    /** Dismiss type. */
    public int m;
    /** Container the view is added to. */
    public ViewGroup s;
    public InAppInfo x;
    /** Ignore in-app blocking. */
    public boolean E;
    /** Full screen. */
    public boolean z;

    public boolean shown;
    public boolean dismissed;
    public int animationsEnded;

    public m1_2(Activity host, View view, ViewGroup container, InAppInfo info) {
        this.h = host;
        this.e = view;
        this.s = container;
        this.x = info;
    }

    /** Whether the layout can take the message. */
    public boolean C() {
        return h != null && e != null && s != null;
    }

    /** Dismisses the message (dismiss type in m). */
    public void L() {
        dismissed = true;
        shown = false;
        if (e != null && e.getParent() instanceof ViewGroup) {
            ((ViewGroup) e.getParent()).removeView(e);
        }
    }

    /** Shows the message. */
    public static void M(m1_2 message) {
        message.shown = true;
        if (message.e != null) {
            message.e.setVisibility(View.VISIBLE);
            if (message.e.getParent() == null && message.s != null) {
                message.s.addView(message.e);
            }
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        animationsEnded++;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
