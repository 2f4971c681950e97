/*
 * Requests sent together, with a random id, a callbacks list and an optional handler. As a List it
 * only reads: get and size delegate, while AbstractList's add and remove throw.
 */
package graphsdk;

import android.os.Handler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Ordered requests sent in one HTTP call, with an optional Handler their callbacks run on. */
public class GraphRequestBatch extends AbstractList<GraphRequest> {
    private final List<GraphRequest> requests;
    private final List<Object> callbacks = new ArrayList<>();
    private final String id = UUID.randomUUID().toString();
    private Handler callbackHandler;

    public GraphRequestBatch(GraphRequest... requests) {
        // The varargs array is copied, so later writes to the caller's array leave the batch
        // unchanged.
        this.requests = new ArrayList<>(Arrays.asList(requests));
    }

    public List<GraphRequest> getRequests() {
        return requests;
    }

    public List<Object> getCallbacks() {
        return callbacks;
    }

    public String getId() {
        return id;
    }

    public Handler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(Handler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    @Override
    public GraphRequest get(int index) {
        return requests.get(index);
    }

    @Override
    public int size() {
        return requests.size();
    }
}
