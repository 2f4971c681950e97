// Stand-in for Google's data transport SynchronizationGuard (not served by any registry): runs critical sections.
package com.google.android.datatransport.runtime.synchronization;

public interface SynchronizationGuard {
    interface CriticalSection<T> {
        T execute();
    }
}
