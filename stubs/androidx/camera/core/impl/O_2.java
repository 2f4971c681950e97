// Stand-in for a minified CameraX core holder (not served by any registry): the shared default A_2.
package androidx.camera.core.impl;

public final class O_2 {
    public static final A_2 c = new A_2();

    private O_2() {}
}
