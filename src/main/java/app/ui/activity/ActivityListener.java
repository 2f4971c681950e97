package app.ui.activity;

/**
 * Callback for an asynchronous result.
 */
public interface ActivityListener {

    void onSuccess(Object result);

    void onFailure(Throwable throwable);
}
