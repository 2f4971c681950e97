package shield

import android.util.Log
import java.util.Collections

/** Per-class kill switch: handleThrowable records the error and disables that class. */
object CrashShield {
    private val disabled: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())
    private val errors: MutableMap<Class<*>, Throwable> = Collections.synchronizedMap(HashMap())

    @JvmStatic
    fun isDisabled(cls: Class<*>): Boolean = cls in disabled

    @JvmStatic
    fun handleThrowable(th: Throwable, cls: Class<*>) {
        Log.e("CrashShield", "Disabling ${cls.name}", th)
        errors[cls] = th
        disabled.add(cls)
    }

    /** The throwable that disabled [cls], if any. */
    @JvmStatic
    fun lastError(cls: Class<*>): Throwable? = errors[cls]
}
