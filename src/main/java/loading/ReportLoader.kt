package loading

import org.json.JSONObject
import registration.WebSourceRegistrationBlock
import java.io.File

object ReportLoader {
    /** Reads a report file; an unreadable one gives an invalid report. */
    @JvmStatic
    fun load(file: File): WebSourceRegistrationBlock {
        val json =
            try {
                JSONObject(file.readText())
            } catch (e: Exception) {
                null
            }
        return WebSourceRegistrationBlock(file, json)
    }
}
