// Stand-in for the minified resolver hook of the concurrent-futures library (not in the served jar):
// receives the completer of a new future and returns a debug label.
package androidx.concurrent.futures;

public interface k_2 {
    Object u(j_2 completer) throws Exception;
}
