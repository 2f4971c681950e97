package graphsdk;

import org.json.JSONObject;

/** The answer to one request: its parsed JSON body, or the error it got. */
public class GraphResponse {
    private final Object body;
    private final GraphException error;

    public GraphResponse(Object body, GraphException error) {
        this.body = body;
        this.error = error;
    }

    /** The body when it is a JSON object, else null. */
    public JSONObject getJsonObject() {
        return body instanceof JSONObject ? (JSONObject) body : null;
    }

    public GraphException getError() {
        return error;
    }
}
