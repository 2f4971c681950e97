package app.concurrent;

/** A future that accepts listeners run on completion. */
public interface ListenableFuture<V> extends ObservableFuture<V> {
}
