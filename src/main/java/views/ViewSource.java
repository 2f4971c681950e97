package views;

/** Creates an item (or null) and gives its id. */
public interface ViewSource {

    Object createItem();

    Object itemId();
}
