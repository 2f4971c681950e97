// Stand-in for Google Play services' BiConsumer (not served by any registry): a two-argument consumer.
package com.google.android.gms.common.util;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
