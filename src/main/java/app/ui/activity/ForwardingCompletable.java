package app.ui.activity;

import app.concurrent.AsyncTaskRunnable;
import app.concurrent.ObservableFuture;

import java.util.concurrent.Executor;

/**
 * A future that follows its source future: the source's value, failure or cancellation is passed on
 * when the source is done (AsyncTaskRunnable kind 5), and the source is then dropped.
 */
public class ForwardingCompletable extends CompletableBase {
    public ObservableFuture<?> source;

    public ForwardingCompletable(ObservableFuture<?> source, Executor executor) {
        this.source = source;
        source.addListener(new AsyncTaskRunnable(5, source, this), executor);
    }
}
