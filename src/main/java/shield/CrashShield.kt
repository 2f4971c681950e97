package shield

import android.util.Log
import java.util.Collections

/** Per-class kill switch: handleThrowable records the error and disables that class. */
object CrashShield {
    private val disabled: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    @JvmStatic
    fun isDisabled(cls: Class<*>): Boolean = cls in disabled

    @JvmStatic
    fun handleThrowable(th: Throwable, cls: Class<*>) {
        Log.e("CrashShield", "Disabling ${cls.name}", th)
        disabled.add(cls)
    }
}
