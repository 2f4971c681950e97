package queue;

/** Where an entry handed to an EntryStore comes from. */
public class EntrySource {
}
