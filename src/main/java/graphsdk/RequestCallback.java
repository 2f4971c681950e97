package graphsdk;

/** Receives the response of one request (a {@link GraphResponse}). */
public interface RequestCallback {
    void onCompleted(Object response);
}
