// Stand-in for the AndroidX WorkManager library (not served by any registry): retry backoff policies.
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL, LINEAR
}
