// Stand-in for a minified CameraX core interface (not served by any registry): hands out its A_2.
package androidx.camera.core.impl;

public interface o_2 {
    A_2 q();
}
