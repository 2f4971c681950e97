// Stand-in for AndroidX Fragment's FragmentTransition (not served here): the platform transition
// implementation, absent here.
package androidx.fragment.app;

public class FragmentTransition {
    public static final Object PLATFORM_IMPL = null;
}
