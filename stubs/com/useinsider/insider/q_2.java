// Stand-in for the Insider SDK's event store (not served by any registry): k stored, l pending; j reports an error.
package com.useinsider.insider;

import java.util.concurrent.ConcurrentHashMap;

public class q_2 {
    public ConcurrentHashMap<String, Object> k = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Object> l = new ConcurrentHashMap<>();

    public void j(Exception e) {
        Insider.Instance.putException(e);
    }
}
