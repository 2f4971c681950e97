// Stand-in for AndroidX Fragment (not served here): only the enter-transition callback, none by default.
package androidx.fragment.app;

public class Fragment {
    public Object getEnterTransitionCallback() {
        return null;
    }
}
