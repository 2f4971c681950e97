/*
 * A Future that also accepts listeners paired with an executor.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ObservableFuture<V> extends Future<V>
{
    public void addListener(Runnable listener, Executor executor);
}
