// Stand-in for the Insider SDK's event log (not served by any registry), guarded by the list's own monitor.
package com.useinsider.insider;

import java.util.ArrayList;
import java.util.List;

public class MessageList {
    public final List<Object> events = new ArrayList<>();
}
