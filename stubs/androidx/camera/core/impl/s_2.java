// Stand-in for a minified CameraX core value holder (not served by any registry): prints its value.
package androidx.camera.core.impl;

public class s_2 {
    public final Object value;

    public s_2(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
