package graphsdk;

import android.net.Uri;
import android.os.Bundle;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import graphutil.RequestLogger;

/** One Graph API call: token, path, parameters, method, JSON body and callback; builds its URLs. */
public class GraphRequest {
    /** Matches a path with a version prefix such as "/v17.0/me"; group 1 is the rest ("me"). */
    public static final Pattern VERSION_PATTERN = Pattern.compile("^/?v\\d+\\.\\d+/(.*)");
    public static final String MIME_BOUNDARY = UUID.randomUUID().toString().replace("-", "");
    public static String userAgent;

    private AccessToken accessToken;
    private String graphPath;
    private Bundle parameters;
    private HttpMethod httpMethod;
    private RequestCallback callback;
    private JSONObject graphObject;
    private final String version = SdkSettings.getGraphApiVersion();

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod,
                        RequestCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public String getGraphPath() {
        return graphPath;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public RequestCallback getCallback() {
        return callback;
    }

    public JSONObject getGraphObject() {
        return graphObject;
    }

    public void setGraphObject(JSONObject graphObject) {
        this.graphObject = graphObject;
    }

    /** Adds access_token (when the request has one), sdk and format to the parameters. */
    public void prepareParameters() {
        if (accessToken != null && !parameters.containsKey("access_token")) {
            String token = accessToken.getToken();
            RequestLogger.registerSecret(token);
            parameters.putString("access_token", token);
        }
        parameters.putString("sdk", "android");
        parameters.putString("format", "json");
    }

    /** The path with the version in front, e.g. "v17.0/me"; a path that has a version keeps it. */
    private String versionedPath() {
        String path = graphPath == null ? "" : graphPath;
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return VERSION_PATTERN.matcher(path).matches() ? path : version + "/" + path;
    }

    /** The URL of this request sent alone: https://graph.&lt;domain&gt;/&lt;version&gt;/&lt;path&gt;, GET parameters as query. */
    public String buildUrl() {
        prepareParameters();
        String base = String.format("https://graph.%s/%s", SdkSettings.getGraphDomain(), versionedPath());
        return appendParameters(base, false);
    }

    /** The URL of this request inside a batch sent to baseUrl. */
    public String buildBatchUrl(String baseUrl) {
        return String.format("%s/%s", baseUrl, versionedPath());
    }

    /**
     * Appends the scalar parameters as query. A lone POST keeps its parameters for the body; in a
     * batch they always go into the URL. Attachments are skipped in a batch (they travel as
     * attached_files); a lone GET cannot carry them.
     */
    public String appendParameters(String baseUrl, boolean isBatch) {
        if (!isBatch && httpMethod == HttpMethod.POST) {
            return baseUrl;
        }
        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
        for (String key : parameters.keySet()) {
            Object value = parameters.get(key);
            if (value == null) {
                value = "";
            }
            if (value instanceof String || value instanceof Boolean || value instanceof Number) {
                builder.appendQueryParameter(key, value.toString());
            } else if (value instanceof Date) {
                builder.appendQueryParameter(key,
                        new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format((Date) value));
            } else if (httpMethod == HttpMethod.GET && !isBatch) {
                throw new IllegalArgumentException(String.format(Locale.US,
                        "Unsupported parameter type for GET request: %s", value.getClass().getSimpleName()));
            }
        }
        return builder.toString();
    }
}
