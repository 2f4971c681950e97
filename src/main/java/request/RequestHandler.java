package request;

import android.os.Bundle;

import requesterrors.RequestException;

/** Performs a service request and is told of its completion: the payload, or the error. */
public interface RequestHandler {

    void dispatch(ServiceRequest request, Bundle payload) throws RequestException;

    void complete(ServiceRequest request, Bundle payload, RequestException error) throws RequestException;
}
