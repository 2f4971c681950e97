// Stand-in for the concurrent-futures library's minified resolver hook (not in the served jar).
package androidx.concurrent.futures;

public interface k_2 {
    Object u(j_2 completer) throws Exception;
}
