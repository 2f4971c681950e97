// Stand-in for a minified CameraX core value type (not served by any registry).
package androidx.camera.core.impl;

public class A_2 {
}
