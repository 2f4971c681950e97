package app.config;

/** Configuration options; the defaults. */
public class ConfigOptions {
    public ConfigOptions() {}
}
