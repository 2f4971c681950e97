package app.work.result;

/**
 * Base type of an operation state: in progress, success or error.
 */
public interface ResultConsumer {
}
