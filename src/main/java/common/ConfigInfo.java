package common;

import java.util.Collections;
import java.util.Map;

/** A configuration: its values by name. */
public class ConfigInfo {

    public final Map<String, Object> values;

    public ConfigInfo(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(values);
    }
}
