package app.ui.activity;

import androidx.concurrent.futures.j_2;

import app.concurrent.ObservableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future completed through its completer.
 */
public abstract class CompletableBase implements ObservableFuture<Object> {
    public j_2 completer = new j_2();

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return completer.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return completer.future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return completer.future.isDone();
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        return completer.future.get();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return completer.future.get(timeout, unit);
    }

    @Override
    public void addListener(Runnable listener, Executor executor) {
        completer.future.addListener(listener, executor);
    }
}
