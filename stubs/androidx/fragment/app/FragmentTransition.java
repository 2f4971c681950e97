// Stand-in for AndroidX Fragment's FragmentTransition (not served here): no platform transition implementation.
package androidx.fragment.app;

public class FragmentTransition {
    public static final Object PLATFORM_IMPL = null;
}
