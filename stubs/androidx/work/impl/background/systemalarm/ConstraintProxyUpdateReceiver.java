// Stand-in for the AndroidX WorkManager library (not served by any registry): the receiver that
// switches the constraint proxies; its work runs off the main thread while the broadcast is pending.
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
