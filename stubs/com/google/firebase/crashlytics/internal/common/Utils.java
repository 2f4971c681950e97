// Stand-in for Crashlytics' Utils (not served by any registry): blocking waits on tasks.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import java.util.concurrent.CountDownLatch;

public class Utils {
    /** Continuation that releases a waiting thread once the task is finished. */
    public static Object a(CountDownLatch latch, Task<?> task) {
        latch.countDown();
        return null;
    }
}
