package shared;

import java.util.HashMap;
import java.util.Map;

import queue.EntrySource;

/** Keeps map entries by key, with the source each came from. */
public class EntryStore {

    public final Map<Object, Object> values = new HashMap<>();

    public final Map<Object, EntrySource> sources = new HashMap<>();

    public synchronized void handleEntry(EntrySource source, Map.Entry<?, ?> entry) {
        values.put(entry.getKey(), entry.getValue());
        sources.put(entry.getKey(), source);
    }
}
