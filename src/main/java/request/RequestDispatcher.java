package request;

import android.os.Bundle;

import requesterrors.RequestException;

/** Dispatches a request, finishes it with its payload, or reports why it failed. */
public interface RequestDispatcher {

    void dispatch(ServiceRequest request, Bundle payload) throws RequestException;

    void finish(ServiceRequest request, Bundle payload) throws RequestException;

    void fail(ServiceRequest request, Integer code, String description, String status);
}
