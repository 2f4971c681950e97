package app.camera;

import java.util.List;

/** Gets the results of executed requests, in request order; a failed request gives its exception. */
public interface ResultCallback {

    void onResults(List<Object> results);
}
