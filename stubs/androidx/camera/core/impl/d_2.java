// Stand-in for a minified CameraX core class (not served by any registry): only constructed, with its lock.
package androidx.camera.core.impl;

public class d_2 {
    public d_2(Object lock) {
    }
}
