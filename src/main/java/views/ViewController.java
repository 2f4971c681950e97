package views;

/** Tracks the current key and owns the renderer. */
public class ViewController {

    public String currentKey;

    public final ViewRenderer renderer = new ViewRenderer();
}
