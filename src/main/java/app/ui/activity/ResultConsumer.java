package app.ui.activity;

/** Told how a future completed. */
public interface ResultConsumer {
    void onSuccess(Object result);

    void onFailure(Throwable t);
}
