// Stand-in for WorkManager's receiver switching the constraint proxies (not served by any registry), off the main thread.
package androidx.work.impl.background.systemalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.tasks.MultiTaskRunnable;

public class ConstraintProxyUpdateReceiver extends BroadcastReceiver {
    public static final String TAG = "ConstrntProxyUpdtRecvr";

    @Override
    public void onReceive(Context context, Intent intent) {
        new Thread(new MultiTaskRunnable(intent, context, goAsync())).start();
    }
}
