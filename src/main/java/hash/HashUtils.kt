package hash

/** Gate for report sending: while limited data use is on, reports are not sent. */
object HashUtils {
    @Volatile
    @JvmStatic
    var limitedDataUse: Boolean = false

    @JvmStatic
    fun shouldSkip(): Boolean = limitedDataUse
}
