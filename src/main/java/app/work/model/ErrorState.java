/*
 * The error case among the operation state types; it carries the failure cause as given.
 */
package app.work.model;

import app.work.result.ResultConsumer;

/**
 * Operation failed; holds the cause.
 */
public class ErrorState implements ResultConsumer {

    public final Throwable throwable;

    public ErrorState(final Throwable throwable) {
        this.throwable = throwable;
    }
}
