package listeners;

import events.Event;

/** Told of events. */
public interface EventListener {

    void onEvent(Event event);
}
