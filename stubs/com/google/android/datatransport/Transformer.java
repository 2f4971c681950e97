// Stand-in for Google's data transport Transformer (not served by any registry): converts a value for transport.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
