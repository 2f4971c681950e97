package keys;

/** One entry of a queue. */
public class KeyEntry {
}
