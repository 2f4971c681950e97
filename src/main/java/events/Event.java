package events;

/** An event. */
public class Event {
}
