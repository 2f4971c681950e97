/*
 * Implements ObservableFuture by handing every future method to one ListenableFuture built by
 * CallbackToFutureAdapter. Subclasses complete it through the public completer field. The
 * completer is captured while the future field is initialized, so it is already set before any
 * subclass constructor body runs.
 */
package app.ui.activity;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;

import app.concurrent.ObservableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed through its completer.
 */
public abstract class CompletableBase implements ObservableFuture<Object> {
    public CallbackToFutureAdapter.Completer<Object> completer;
    /**
     * getFuture runs the resolver at once, so completer is attached during field initialization.
     * Because completer has no initializer of its own, nothing resets it to null afterwards.
     */
    private final ListenableFuture<Object> future = CallbackToFutureAdapter.getFuture(attached -> {
        completer = attached;
        // The returned string is used as the future's debug tag in its toString.
        return "Completable[" + this + "]";
    });

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return future.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        future.addListener(listener, executor);
    }
}
