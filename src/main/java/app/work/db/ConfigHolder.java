package app.work.db;

/** Holds the component a config is for. */
public class ConfigHolder {

    public Object component;

    public ConfigHolder(Object component) {
        this.component = component;
    }
}
