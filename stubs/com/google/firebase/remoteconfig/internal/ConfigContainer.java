// Stand-in for Firebase Remote Config's ConfigContainer (not served by any registry): one set of
// config values (key to string value) with the time it was fetched.
package com.google.firebase.remoteconfig.internal;

import java.util.HashMap;
import java.util.Map;

public class ConfigContainer {
    private final Map<String, String> configs;
    private final long fetchTime;

    public ConfigContainer(Map<String, String> configs, long fetchTime) {
        this.configs = new HashMap<>(configs);
        this.fetchTime = fetchTime;
    }

    public Map<String, String> getConfigs() {
        return configs;
    }

    public long getFetchTime() {
        return fetchTime;
    }
}
