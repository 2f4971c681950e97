package request;

/** Identifies one service request. */
public class ServiceRequest {

    public final String name;

    public ServiceRequest(String name) {
        this.name = name;
    }
}
