package appevents;

import android.os.Bundle;

/** One app event: its name and parameters. */
public final class AppEvent {

    public final String name;

    public final Bundle parameters;

    public AppEvent(String name, Bundle parameters) {
        this.name = name;
        this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }
}
