// Stand-in for the minified completer of the concurrent-futures library (not in the served jar):
// completes the future it is tied to with a value or a failure.
package androidx.concurrent.futures;

public final class j_2 {

    /** The future this completer completes. */
    public final ResolvableFuture<Object> future;

    public j_2() {
        this(ResolvableFuture.create());
    }

    public j_2(ResolvableFuture<Object> future) {
        this.future = future;
    }

    /** Completes the future with the value; false when it was already complete. */
    public boolean a(Object value) {
        return future.set(value);
    }

    /** Completes the future with the failure; false when it was already complete. */
    public boolean b(Throwable t) {
        return future.setException(t);
    }
}
