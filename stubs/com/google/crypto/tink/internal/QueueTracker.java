// Stand-in (not served by any registry): a resource's queue, head, selected entry, current item and last state.
package com.google.crypto.tink.internal;

public class QueueTracker {
    /** The item found for a resource: what it was found from. */
    public static class Current {
        public final Object resource;
        public final Object queue;
        public final Object head;
        public final Object slot;

        Current(Object resource, Object queue, Object head, Object slot) {
            this.resource = resource;
            this.queue = queue;
            this.head = head;
            this.slot = slot;
        }
    }

    public Object queue;
    public Object head;
    public Object selected;
    public Object current;
    public Object slot;
    public Object state;

    public QueueTracker(Object slot) {
        this.slot = slot;
    }

    public static Object find(Object resource, Object queue, Object head, Object slot) {
        return new Current(resource, queue, head, slot);
    }

    public void update(Object state) {
        this.state = state;
    }
}
