package graphsdk;

/** HTTP verb of a Graph request. */
public enum HttpMethod {
    GET,
    POST
}
