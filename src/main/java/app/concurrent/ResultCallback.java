/*
 * Receives either the successful value or the failure of an asynchronous result.
 */
package app.concurrent;

public interface ResultCallback<V> {
        public void onSuccess(V result);

        public void onFailure(Throwable t);

    }
