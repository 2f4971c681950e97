package app.work.future;

import app.work.model.SuccessState;

/**
 * Future of an operation, completed once with its success state or failed with its error.
 */
public class ResultFuture extends future.ResultFuture<SuccessState> {

    public boolean setSuccess(final SuccessState state) {
        return set(state);
    }

    public boolean setError(final Throwable throwable) {
        return setException(throwable);
    }
}
