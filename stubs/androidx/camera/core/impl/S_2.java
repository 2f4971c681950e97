// Stand-in for a minified camera-library helper (not served by any registry): collects "key=urlencoded(value)" pairs.
package androidx.camera.core.impl;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import graphsdk.KeyValueSerializer;

public final class S_2 implements KeyValueSerializer {
    private final List<String> target;

    public S_2(int kind, List<String> target) {
        this.target = target;
    }

    @Override
    public void writeString(String key, String value) throws IOException {
        target.add(String.format("%s=%s", key, URLEncoder.encode(value, "UTF-8")));
    }
}
