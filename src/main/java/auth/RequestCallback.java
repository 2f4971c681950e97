package auth;

/** Told when a request has its response. */
public interface RequestCallback {

    void onCompleted(Response response);
}
