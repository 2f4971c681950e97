package app.work.model;

import app.work.result.ResultConsumer;

/**
 * Operation finished successfully.
 */
public class SuccessState implements ResultConsumer {
}
