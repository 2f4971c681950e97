package appevents;

import java.util.ArrayList;
import java.util.List;

/** The events stored for one app id. */
public final class EventAccumulator {

    private final List<AppEvent> events = new ArrayList<>();

    public synchronized void add(AppEvent event) {
        events.add(event);
    }

    public synchronized int size() {
        return events.size();
    }

    /** The stored events, taken out. */
    public synchronized List<AppEvent> takeAll() {
        List<AppEvent> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }
}
