package keys;

/** One entry of a queue: its key. */
public class KeyEntry {

    public final String key;

    public KeyEntry(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return key;
    }
}
