package recreate;

/** Tracks an activity being recreated; remembers the object handed to it. */
public class RecreationCallbacks {
    public Object trackedObject;
}
