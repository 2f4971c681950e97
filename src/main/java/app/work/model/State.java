package app.work.model;

import app.work.result.ResultConsumer;

/**
 * Marker for operation state, holding the shared "in progress" state value.
 */
public interface State {

    ResultConsumer IN_PROGRESS = new ResultConsumer() {};
}
