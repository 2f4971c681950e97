// Stand-in for Firebase Remote Config's ConfigFetchHandler (not served by any registry): answers a fetch once stored.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigFetchHandler {
    public static class FetchResponse {
    }

    /** Continuation run after the fetched configs were stored: answers the fetch response. */
    public static Task<Object> b(FetchResponse response, ConfigContainer storedConfigs) {
        return Tasks.forResult(response);
    }
}
