// Stand-in for the Insider SDK's custom event (not served by any registry): once built, queued on its Insider.
package com.useinsider.insider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InsiderEvent {
    private final Insider insider;
    private final String name;
    private final ConcurrentHashMap<String, Object> parameters = new ConcurrentHashMap<>();

    public InsiderEvent(Insider insider, String name) {
        this.insider = insider;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public InsiderEvent addParameters(Map<String, Object> values) {
        parameters.putAll(values);
        return this;
    }

    public InsiderEvent addParameterWithString(String key, String value) {
        parameters.put(key, value);
        return this;
    }

    public void build() {
        insider.events.add(this);
    }
}
