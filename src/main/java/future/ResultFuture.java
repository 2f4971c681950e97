package future;

import androidx.concurrent.futures.AbstractResolvableFuture;

import app.concurrent.ObservableFuture;

/**
 * Settable future of a value of type V, completed once by set or setException.
 */
public class ResultFuture<V> extends AbstractResolvableFuture<V> implements ObservableFuture<V> {

    @Override
    public boolean set(V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }
}
