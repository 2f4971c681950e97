package auth;

import java.util.ArrayList;

/** A batch of requests and the token refreshes that wait for it to finish. */
public class RequestBatch {

    public final ArrayList<PendingEvent> callbacks = new ArrayList<>();
}
