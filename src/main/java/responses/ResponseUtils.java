package responses;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import graphsdk.GraphException;
import graphsdk.GraphRequest;
import graphsdk.GraphRequestBatch;
import graphsdk.GraphResponse;
import graphsdk.LoggingBehavior;
import graphutil.RequestLogger;

/** Turns Graph answers into {@link GraphResponse}s, one per request, and reads small numeric files. */
public final class ResponseUtils {
    private ResponseUtils() {
    }

    /** The first line of the file as an int; 0 when the file is missing or holds no number. */
    public static int readIntFromFile(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            return line == null ? 0 : Integer.parseInt(line.trim());
        } catch (IOException | NumberFormatException e) {
            return 0;
        }
    }

    /** One response per request; a batch answer is a JSON array of {"code", "body"} entries. */
    public static ArrayList<Object> parseResponseStream(InputStream stream, HttpURLConnection connection,
                                                        GraphRequestBatch batch) throws IOException {
        String raw = readStream(stream);
        RequestLogger.logFormatted(LoggingBehavior.REQUESTS, "Response", "Response (raw)\n  Size: %d\n  Response:\n%s\n",
                raw.length(), raw);
        int status = connection.getResponseCode();
        List<GraphRequest> requests = batch.getRequests();
        ArrayList<Object> responses = new ArrayList<>();
        Object parsed = parse(raw);
        if (requests.size() == 1) {
            responses.add(createResponse(parsed, status));
            return responses;
        }
        if (!(parsed instanceof JSONArray)) {
            throw new GraphException("Unexpected response for a batch of " + requests.size() + " requests: " + raw);
        }
        JSONArray entries = (JSONArray) parsed;
        for (int i = 0; i < entries.length(); i++) {
            Object entry = entries.opt(i);
            if (entry instanceof JSONObject && ((JSONObject) entry).has("code")) {
                JSONObject item = (JSONObject) entry;
                String body = item.isNull("body") ? null : item.optString("body");
                responses.add(createResponse(body == null ? null : parse(body), item.optInt("code")));
            } else {
                responses.add(createResponse(entry, status));
            }
        }
        return responses;
    }

    /** One error response per request, all carrying the given error. */
    public static ArrayList<Object> createErrorResults(List<GraphRequest> requests, HttpURLConnection connection,
                                                       GraphException error) {
        ArrayList<Object> responses = new ArrayList<>();
        for (GraphRequest request : requests) {
            responses.add(new GraphResponse(null, error));
        }
        return responses;
    }

    private static GraphResponse createResponse(Object body, int status) {
        GraphException error = null;
        if (body instanceof JSONObject && ((JSONObject) body).has("error")) {
            JSONObject errorJson = ((JSONObject) body).optJSONObject("error");
            error = new GraphException(errorJson != null ? errorJson.optString("message")
                    : ((JSONObject) body).optString("error"));
        } else if (status >= 400) {
            error = new GraphException("HTTP " + status);
        }
        return new GraphResponse(error == null || body instanceof JSONObject ? body : null, error);
    }

    private static Object parse(String text) {
        try {
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            throw new GraphException("Could not parse the response: " + text, e);
        }
    }

    private static String readStream(InputStream stream) throws IOException {
        if (stream == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
