package activity;

/** A back-press callback; handleOnBackPressed runs when it is registered and back is pressed. */
public abstract class BackCallback {

    public abstract void handleOnBackPressed();
}
