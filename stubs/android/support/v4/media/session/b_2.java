// Stand-in for a helper class of the support / WorkManager libraries (not served by any registry):
// column converters of the work database and small text helpers.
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

    /** Stored int code of a work state (0 = ENQUEUED ... 5 = CANCELLED) to the state. */
    public static WorkInfo.State q(int code) {
        WorkInfo.State[] states = WorkInfo.State.values();
        if (code < 0 || code >= states.length) {
            throw new IllegalArgumentException("Could not convert " + code + " to State");
        }
        return states[code];
    }

    /** Stored int code of a backoff policy (0 = EXPONENTIAL, 1 = LINEAR) to the policy. */
    public static BackoffPolicy n(int code) {
        BackoffPolicy[] policies = BackoffPolicy.values();
        if (code < 0 || code >= policies.length) {
            throw new IllegalArgumentException("Could not convert " + code + " to BackoffPolicy");
        }
        return policies[code];
    }

    /** Stored int code of a network type (0 = NOT_REQUIRED ... 5 = TEMPORARILY_UNMETERED) to the type. */
    public static NetworkType o(int code) {
        NetworkType[] types = NetworkType.values();
        if (code < 0 || code >= types.length) {
            throw new IllegalArgumentException("Could not convert " + code + " to NetworkType");
        }
        return types[code];
    }

    /**
     * Stored blob of content-URI triggers to the set: an object stream holding the count, then for
     * each trigger its URI string and whether descendants trigger too. Null or empty gives an empty set.
     */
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
