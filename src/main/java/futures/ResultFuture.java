package futures;

import androidx.concurrent.futures.AbstractResolvableFuture;

import app.concurrent.ObservableFuture;

/**
 * Settable future of one result (for a finished job: whether it must be rescheduled). Completed
 * once, by set or setException; listeners run when it is done.
 */
public class ResultFuture extends AbstractResolvableFuture<Object> implements ObservableFuture<Object> {

    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
