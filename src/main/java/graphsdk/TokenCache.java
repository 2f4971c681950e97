package graphsdk;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps one token in the app's SharedPreferences; the int picks which slot (kind) it uses. */
public final class TokenCache {
    static final String PREFS_NAME = "graphsdk.TokenCache";

    private final int kind;

    public TokenCache(int kind) {
        this.kind = kind;
    }

    private SharedPreferences prefs() {
        return SdkSettings.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String key() {
        return "token_" + kind;
    }

    public AccessToken load() {
        String stored = prefs().getString(key(), null);
        if (stored == null) {
            return null;
        }
        try {
            return AccessToken.fromJson(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public void save(AccessToken token) {
        try {
            prefs().edit().putString(key(), token.toJson().toString()).apply();
        } catch (JSONException e) {
            throw new GraphException(e);
        }
    }

    public void clear() {
        prefs().edit().remove(key()).apply();
    }
}
