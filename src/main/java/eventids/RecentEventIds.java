package eventids;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Event ids already handled and still pending, the queue of events to retry, and the retry count. */
public final class RecentEventIds {

    public static final Set<Integer> handledIds = new HashSet<>();

    public static final Set<Integer> pendingIds = new HashSet<>();

    public static int retryCount;

    private static final List<Object> QUEUE = new ArrayList<>();

    private RecentEventIds() {
    }

    public static List<Object> queue() {
        return QUEUE;
    }
}
