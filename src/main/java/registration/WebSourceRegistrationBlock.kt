package registration

import org.json.JSONObject
import java.io.File

/** One stored ANR report: its file and its JSON (null when the file could not be read). */
class WebSourceRegistrationBlock(
    val file: File,
    private val json: JSONObject?,
) {
    val timestamp: Long? = json?.optLong("timestamp")?.takeIf { json.has("timestamp") }

    /** A report needs its call stack and its time. */
    fun isValid(): Boolean = json != null && timestamp != null && json.optString("callstack").isNotEmpty()

    fun delete(): Boolean = file.delete()

    override fun toString(): String = json?.toString() ?: ""
}
