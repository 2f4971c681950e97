package results;

import app.ui.activity.AppInstallRequest;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/** Reads the value of a future that is already done. */
public final class FutureResults {
    private FutureResults() {
    }

    public static <V> V resultOf(Future<V> future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        return AppInstallRequest.awaitUninterruptibly(future);
    }
}
