package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/** Per-app singleton for in-process broadcasts: receivers registered here get the intents sent here. */
public final class LocalBroadcaster {
    private static LocalBroadcaster instance;

    private final Context appContext;
    private final List<Object[]> receivers = new ArrayList<>();

    private LocalBroadcaster(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized LocalBroadcaster getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcaster(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(new Object[]{receiver, filter});
    }

    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.removeIf(entry -> entry[0] == receiver);
    }

    /** Delivers the intent now to every receiver whose filter matches; true if any got it. */
    public boolean sendBroadcast(Intent intent) {
        List<BroadcastReceiver> matching = new ArrayList<>();
        synchronized (this) {
            for (Object[] entry : receivers) {
                IntentFilter filter = (IntentFilter) entry[1];
                if (filter.match(intent.getAction(), intent.resolveTypeIfNeeded(appContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(), "LocalBroadcaster") >= 0) {
                    matching.add((BroadcastReceiver) entry[0]);
                }
            }
        }
        for (BroadcastReceiver receiver : matching) {
            receiver.onReceive(appContext, intent);
        }
        return !matching.isEmpty();
    }
}
