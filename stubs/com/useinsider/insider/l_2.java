// Stand-in for the Insider SDK's core (not served by any registry): its stores, identifiers and session requests.
package com.useinsider.insider;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class l_2 {
    public q_2 g = new q_2();
    public SharedPreferences n;
    public IdentifierRestorer j = new IdentifierRestorer();
    /** The context handed to the restorer. */
    public Object r;

    public String insiderId;
    public InsiderIdentifiers identifiers;
    public String partnerName;
    public int resets;
    public final List<r0_2> sessionStarts = new CopyOnWriteArrayList<>();
    public final List<t0_2> sessionStops = new CopyOnWriteArrayList<>();

    public l_2(Context context) {
        this.r = context;
        this.n = b0.c(context, z0_2.INSIDER.a());
    }

    public void A(Exception e) {
        Insider.Instance.putException(e);
    }

    public void B(String id, InsiderIdentifiers ids) {
        this.insiderId = id;
        this.identifiers = ids;
    }

    /** Starts a session for the reason. */
    public void P(r0_2 reason) {
        sessionStarts.add(reason);
    }

    /** Resets the user state. */
    public void c() {
        resets++;
        insiderId = null;
        identifiers = null;
    }

    public void X(String partnerName) {
        this.partnerName = partnerName;
    }

    /** Stops the session for the reason, then runs the callback. */
    public void L(t0_2 reason, Runnable callback) {
        sessionStops.add(reason);
        callback.run();
    }
}
