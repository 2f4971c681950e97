package safety

import android.util.Log
import java.util.Collections

/** Per-class kill switch: a class that reported a throwable is disabled from then on. */
object CrashGuard {
    private val disabled: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isDisabled(cls: Class<*>): Boolean = cls in disabled

    @JvmStatic
    fun report(th: Throwable, cls: Class<*>) {
        Log.e("CrashGuard", "Disabling ${cls.name}", th)
        disabled.add(cls)
    }
}
