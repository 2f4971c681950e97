// Stand-in for a support / WorkManager helper (not served by any registry): work-database converters and text helpers.
package android.support.v4.media.session;

import android.net.Uri;

import androidx.work.BackoffPolicy;
import androidx.work.ContentUriTrigger;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class b_2 {
    private b_2() {
    }

    /** Stored int codes (ordinals) of a work state, backoff policy and network type to the value. */
    public static WorkInfo.State q(int code) {
        return at(WorkInfo.State.values(), code);
    }

    public static BackoffPolicy n(int code) {
        return at(BackoffPolicy.values(), code);
    }

    public static NetworkType o(int code) {
        return at(NetworkType.values(), code);
    }

    private static <T> T at(T[] values, int code) {
        if (code < 0 || code >= values.length) {
            throw new IllegalArgumentException(
                    "Could not convert " + code + " to " + values.getClass().getComponentType().getSimpleName());
        }
        return values[code];
    }

    /** Stored blob (object stream: count, then per trigger its URI and descendants flag) to the trigger set. */
    public static Set<ContentUriTrigger> h(byte[] bytes) {
        Set<ContentUriTrigger> triggers = new LinkedHashSet<>();
        if (bytes == null || bytes.length == 0) {
            return triggers;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                Uri uri = Uri.parse(in.readUTF());
                triggers.add(new ContentUriTrigger(uri, in.readBoolean()));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read content URI triggers", e);
        }
        return triggers;
    }

    /** Printable stack trace of the throwable. */
    public static String u(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    /** Request parameters built from the indexed tree text, the access token and the application id. */
    public static Object g(String tree, String accessToken, String applicationId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("tree", tree);
        params.put("access_token", accessToken);
        params.put("app_id", applicationId);
        return params;
    }
}
