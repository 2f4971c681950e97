// Stand-in for Firebase's Deferred (not served by any registry): a dependency that becomes available later.
package com.google.firebase.inject;

public interface Deferred<T> {
    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
