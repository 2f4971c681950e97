package app.work.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value output data of a work, as stored in the work database.
 */
public class ResultStatus {
    public final Map<String, Object> values;

    public ResultStatus(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /**
     * Reads stored data: an object stream holding the entry count, then each key (UTF) and value
     * (object). Null or empty bytes give empty data.
     */
    public static ResultStatus fromBytes(byte[] bytes) {
        Map<String, Object> values = new LinkedHashMap<>();
        if (bytes == null || bytes.length == 0) {
            return new ResultStatus(values);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            for (int i = in.readInt(); i > 0; i--) {
                values.put(in.readUTF(), in.readObject());
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not read stored data", e);
        }
        return new ResultStatus(values);
    }
}
