package queue;

/** Where an entry handed to an EntryStore comes from. */
public class EntrySource {

    public final String name;

    public EntrySource(String name) {
        this.name = name;
    }
}
