package queue;

import camera.WorkRequest;

/** Accepts a work request for execution. */
public interface WorkHandler {

    void submit(WorkRequest request);
}
