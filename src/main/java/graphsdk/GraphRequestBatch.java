package graphsdk;

import android.os.Handler;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

/** Ordered requests sent in one HTTP call, with an optional Handler their callbacks run on. */
public class GraphRequestBatch extends AbstractList<GraphRequest> {
    /** Told when the whole batch is done. */
    public interface Callback {
        void onBatchCompleted(GraphRequestBatch batch);
    }

    private final List<GraphRequest> requests;
    private final List<Callback> callbacks = new ArrayList<>();
    private final String id = UUID.randomUUID().toString();
    private Handler callbackHandler;

    public GraphRequestBatch() {
        this.requests = new ArrayList<>();
    }

    public GraphRequestBatch(Collection<GraphRequest> requests) {
        this.requests = new ArrayList<>(requests);
    }

    public GraphRequestBatch(GraphRequest... requests) {
        this.requests = new ArrayList<>(Arrays.asList(requests));
    }

    public List<GraphRequest> getRequests() {
        return requests;
    }

    public List<Callback> getCallbacks() {
        return callbacks;
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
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

    @Override
    public GraphRequest set(int index, GraphRequest element) {
        return requests.set(index, element);
    }

    @Override
    public void add(int index, GraphRequest element) {
        requests.add(index, element);
    }

    @Override
    public GraphRequest remove(int index) {
        return requests.remove(index);
    }
}
