/*
 * Turns each event into a one-line JSON object holding the app id, the token, the name and the
 * stringified parameters. It appends that object plus a newline to a single file in the app's
 * files directory. persistEvents is synchronized on the class, so its calls never interleave
 * lines.
 */
package appevents;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import auth.ContextProvider;

/** Saves app events to disk, one JSON object a line, in the app's files directory. */
public final class EventDispatcher {

    private static final String FILE_NAME = "AppEventsLogger.persistedevents";

    private EventDispatcher() {
    }

    /** Appends the accumulator's events (taken out of it) for the app id to the events file. */
    public static synchronized void persistEvents(AccessTokenAppId appId, EventAccumulator accumulator) {
        // Requires the SDK's application context to be set; getFilesDir is called on it directly.
        Context context = ContextProvider.applicationContext();
        File file = new File(context.getFilesDir(), FILE_NAME);
        // true opens the file in append mode, so earlier lines stay; a missing file is created.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            for (AppEvent event : accumulator.takeAll()) {
                JSONObject parameters = new JSONObject();
                for (String key : event.parameters.keySet()) {
                    // Every value is written as its String.valueOf text; for example, an int 5
                    // becomes "5" and a null value becomes "null".
                    parameters.put(key, String.valueOf(event.parameters.get(key)));
                }
                // A null token is put as JSON null, because putting a Java null would remove the
                // key.
                JSONObject line = new JSONObject()
                        .put("app_id", appId.applicationId)
                        .put("access_token", appId.accessToken == null ? JSONObject.NULL : appId.accessToken)
                        .put("name", event.name)
                        .put("parameters", parameters);
                writer.write(line.toString());
                writer.write('\n');
            }
        } catch (IOException | org.json.JSONException e) {
            // Write and JSON failures reach the caller of flush unchecked.
            throw new RuntimeException(e);
        }
    }
}
