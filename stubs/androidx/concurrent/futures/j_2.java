// Stand-in for the concurrent-futures library's minified completer (not in the served jar).
package androidx.concurrent.futures;

public final class j_2 {

    public final ResolvableFuture<Object> future = ResolvableFuture.create();

    /** Completes the future with the value; false when it was already complete. */
    public boolean a(Object value) {
        return future.set(value);
    }

    /** Completes the future with the failure; false when it was already complete. */
    public boolean b(Throwable t) {
        return future.setException(t);
    }
}
