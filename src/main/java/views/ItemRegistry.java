package views;

/** Holds the store of items a renderer shows. */
public class ItemRegistry {

    public final ItemStore store = new ItemStore();
}
