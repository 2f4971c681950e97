package components;

import com.google.crypto.tink.internal.QueueTracker;

/** Ties a component's state (the resource) to the tracker of its queue. */
public class ComponentTracker {

    public final Object resource;

    public final QueueTracker queueTracker;

    public ComponentTracker(Object resource, QueueTracker queueTracker) {
        this.resource = resource;
        this.queueTracker = queueTracker;
    }
}
