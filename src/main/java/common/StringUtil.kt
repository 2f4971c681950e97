package common

object StringUtil {
    /** Appends [value] and [suffix] to [sb] and returns the whole text. */
    @JvmStatic
    fun appendAll(sb: StringBuilder, value: String?, suffix: String): String = sb.append(value).append(suffix).toString()
}
