package requests;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.camera.ResultCallback;

/** Holds requests and runs them. */
public class RequestManager {

    public final List<Callable<?>> requests = new ArrayList<>();

    /** Runs each request in order and gives the callback their results (an exception for a failure). */
    public void execute(List<Callable<?>> toRun, ResultCallback callback) {
        List<Object> results = new ArrayList<>();
        for (Callable<?> request : toRun) {
            try {
                results.add(request.call());
            } catch (Exception e) {
                results.add(e);
            }
        }
        callback.onResults(results);
    }
}
