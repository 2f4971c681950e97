// Stand-in for Google Play services' Tasks API (not served by any registry): a result completed once by its source.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized TResult getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeExecutionException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    synchronized boolean complete(TResult value, Exception failure) {
        if (complete) return false;
        complete = true;
        result = value;
        exception = failure;
        return true;
    }
}
