package components;

import common.ConfigInfo;

/** Posted to a component's listeners when its config changes. */
public class ComponentUpdate {

    public final ConfigInfo config;

    public ComponentUpdate(ConfigInfo config) {
        this.config = config;
    }
}
