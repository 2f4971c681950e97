// Stand-in for Firebase's Provider interface (not served by any registry): lazily supplies an instance.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
