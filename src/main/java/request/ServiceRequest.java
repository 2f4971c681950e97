package request;

/** Identifies one service request. */
public class ServiceRequest {
}
