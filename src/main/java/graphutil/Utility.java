/*
 * Static helpers for Graph SDK code: an empty-string check, a close and a disconnect that swallow
 * failures, and the batch size check. The private constructor prevents instances.
 */
package graphutil;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import graphsdk.GraphRequestBatch;

/** Null-safe helpers of the Graph SDK. */
public final class Utility {
    /** Most requests one batch may hold. */
    private static final int MAX_BATCH_SIZE = 50;

    private Utility() {
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static void disconnectQuietly(URLConnection connection) {
        // A null or non-HTTP connection fails the instanceof check and is left alone.
        if (connection instanceof HttpURLConnection) {
            ((HttpURLConnection) connection).disconnect();
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Only IOException is swallowed; a runtime exception from close still propagates.
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Throws IllegalArgumentException for an empty batch or one over {@link #MAX_BATCH_SIZE}. */
    public static void validateBatch(GraphRequestBatch batch) {
        if (batch.size() == 0) {
            throw new IllegalArgumentException("Batch must have at least 1 request.");
        }
        // With 50 requests a batch passes and with 51 it throws; size 0 was already rejected
        // above.
        if (batch.size() > MAX_BATCH_SIZE) {
            throw new IllegalArgumentException("Batch must have no more than " + MAX_BATCH_SIZE + " requests.");
        }
    }
}
