package app.config;

import java.util.Map;

/** A source of configuration entries. */
public interface ConfigSource {
    Map entries();
}
