// Stand-in for the Insider SDK's identifier restorer (not served by any registry): restores on its executor, then continues.
package com.useinsider.insider;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class IdentifierRestorer {
    public Executor executor = Executors.newSingleThreadExecutor();

    /** The identifiers restored last. */
    public volatile JSONObject restored;

    public void y(Object context, JSONObject saved, Runnable next) {
        executor.execute(() -> {
            restored = saved;
            next.run();
        });
    }
}
