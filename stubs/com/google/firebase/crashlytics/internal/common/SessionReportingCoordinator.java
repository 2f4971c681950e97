// Stand-in for Crashlytics' SessionReportingCoordinator (not served by any registry): keeps the reports sent.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import java.util.ArrayList;
import java.util.List;

public class SessionReportingCoordinator {
    public final List<Object> sentReports = new ArrayList<>();

    /** Report-send continuation: true, with the report kept, when the task succeeded; false otherwise. */
    public static Object b(SessionReportingCoordinator coordinator, Task<?> task) {
        if (task.isSuccessful()) {
            coordinator.sentReports.add(task.getResult());
            return true;
        }
        return false;
    }
}
