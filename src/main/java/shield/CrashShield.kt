package shield

/** Per-class kill switch under another name: it shares safety.CrashShield's record of disabled classes. */
object CrashShield {
    @JvmStatic
    fun isDisabled(cls: Class<*>): Boolean = safety.CrashShield.isDisabled(cls)

    @JvmStatic
    fun handleThrowable(th: Throwable, cls: Class<*>) = safety.CrashShield.handle(th, cls)
}
