/*
 * Keeps items keyed by id and iterates them in insertion order.
 */
package views;

import java.util.LinkedHashMap;
import java.util.Map;

/** Items by id. */
public class ItemStore {

    public final Map<Object, Object> items = new LinkedHashMap<>();
}
