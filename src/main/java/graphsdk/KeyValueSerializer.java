package graphsdk;

import java.io.IOException;

/** Sink for one form key/value pair. */
public interface KeyValueSerializer {
    void writeString(String key, String value) throws IOException;
}
