// Stand-in for a minified helper class of the camera library (not served by any registry): a
// key/value sink that, for kind 2, collects form pairs "key=urlencoded(value)" into a list.
package androidx.camera.core.impl;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import graphsdk.KeyValueSerializer;

public final class S_2 implements KeyValueSerializer {
    private final int kind;
    private final List<String> target;

    public S_2(int kind, List<String> target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void writeString(String key, String value) throws IOException {
        target.add(String.format("%s=%s", key, URLEncoder.encode(value, "UTF-8")));
    }
}
