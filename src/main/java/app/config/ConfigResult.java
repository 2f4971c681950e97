package app.config;

import java.util.Map;

/** Built configuration: entries and options. */
public class ConfigResult {
    public Map entries;
    public ConfigOptions options;

    public ConfigResult() {}
}
