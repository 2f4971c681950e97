// Stand-in for AndroidX Fragment (not served here): only the enter-transition callback it holds.
package androidx.fragment.app;

public class Fragment {
    private Object enterTransitionCallback;

    public void setEnterTransitionCallback(Object callback) {
        enterTransitionCallback = callback;
    }

    public Object getEnterTransitionCallback() {
        return enterTransitionCallback;
    }
}
