package graphsdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/** The answer to one request: its parsed JSON body, or the error it got. */
public class GraphResponse {
    private final GraphRequest request;
    private final HttpURLConnection connection;
    private final String rawResponse;
    private final Object body;
    private final GraphException error;

    public GraphResponse(GraphRequest request, HttpURLConnection connection, String rawResponse, Object body,
                         GraphException error) {
        this.request = request;
        this.connection = connection;
        this.rawResponse = rawResponse;
        this.body = body;
        this.error = error;
    }

    public GraphRequest getRequest() {
        return request;
    }

    public HttpURLConnection getConnection() {
        return connection;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    /** The body when it is a JSON object, else null. */
    public JSONObject getJsonObject() {
        return body instanceof JSONObject ? (JSONObject) body : null;
    }

    /** The body when it is a JSON array, else null. */
    public JSONArray getJsonArray() {
        return body instanceof JSONArray ? (JSONArray) body : null;
    }

    public GraphException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "{Response:  body: " + body + ", error: " + (error == null ? "null" : error.getMessage()) + "}";
    }
}
