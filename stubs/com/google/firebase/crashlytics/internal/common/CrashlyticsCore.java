// Stand-in for Crashlytics' CrashlyticsCore (not served by any registry): records non-fatal exceptions with their keys.
package com.google.firebase.crashlytics.internal.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore {
    public static class Report {
        public final Throwable throwable;
        public final Map<String, String> keys;

        Report(Throwable throwable, Map<String, String> keys) {
            this.throwable = throwable;
            this.keys = keys;
        }
    }

    public final List<Report> reports = new ArrayList<>();

    /** Records the throwable with a copy of its keys. */
    public static void i(CrashlyticsCore core, Throwable throwable, Map<String, String> keys) {
        synchronized (core.reports) {
            core.reports.add(new Report(throwable, new HashMap<>(keys)));
        }
    }
}
