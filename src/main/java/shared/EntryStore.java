/*
 * Copies each entry it is handed into a HashMap by key; a repeated key replaces the value.
 */
package shared;

import java.util.HashMap;
import java.util.Map;

import queue.EntrySource;

/** Keeps map entries by key. */
public class EntryStore {

    public final Map<Object, Object> values = new HashMap<>();

    public synchronized void handleEntry(EntrySource source, Map.Entry<?, ?> entry) {
        values.put(entry.getKey(), entry.getValue());
    }
}
