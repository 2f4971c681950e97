package safety

/** Per-class kill switch under another name: it shares CrashShield's record of disabled classes. */
object CrashGuard {
    @JvmStatic
    fun isDisabled(cls: Class<*>): Boolean = CrashShield.isDisabled(cls)

    @JvmStatic
    fun report(th: Throwable, cls: Class<*>) = CrashShield.handle(th, cls)
}
