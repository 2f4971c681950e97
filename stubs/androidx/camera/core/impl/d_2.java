// Stand-in for a minified CameraX core class (not served by any registry): an object guarded by a lock.
package androidx.camera.core.impl;

public class d_2 {
    public final Object lock;

    public d_2(Object lock) {
        this.lock = lock;
    }
}
