package activity;

/** A back-press callback registered with a component. */
public class BackCallback {
}
