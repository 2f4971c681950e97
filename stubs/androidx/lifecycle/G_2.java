// Stand-in for a minified androidx lifecycle class (not served by any registry): only constructed.
package androidx.lifecycle;

public class G_2 {
}
