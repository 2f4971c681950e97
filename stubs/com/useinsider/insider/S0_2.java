// Stand-in for an Insider SDK converter callback (not served by any registry): B dispatches to F0_2's hooks by type.
package com.useinsider.insider;

import java.util.List;

import org.json.JSONArray;

public interface S0_2 {
    default Object B(Object value) {
        if (!(this instanceof F0_2)) {
            return value;
        }
        F0_2 hooks = (F0_2) this;
        if (value instanceof Number) {
            return hooks.D((Number) value);
        }
        if (value instanceof String) {
            return hooks.i((String) value);
        }
        if (value instanceof Boolean) {
            return hooks.F((Boolean) value);
        }
        if (value instanceof List || value instanceof JSONArray || (value != null && value.getClass().isArray())) {
            return hooks.v(value);
        }
        return value;
    }
}
