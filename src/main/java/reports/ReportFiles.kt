package reports

import android.content.Context
import auth.ContextProvider
import callbacks.ReportsSentCallback
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Stored ANR report files and their upload to the "endpoint" setting of the "reports" preferences. */
object ReportFiles {
    const val ANR_PREFIX = "anr_log_"
    const val SUFFIX = ".json"
    const val PREFERENCES = "reports"
    const val ENDPOINT_KEY = "endpoint"

    private val context: Context? get() = ContextProvider.applicationContext()

    /** The reports folder, or null when it does not exist yet. */
    @JvmStatic
    fun getReportsDirectory(): File? {
        val dir = File(context?.cacheDir ?: return null, "instrument")
        return if (dir.isDirectory) dir else null
    }

    /** Posts {key: reports} as JSON to the endpoint, then tells [callback] whether the server took it. */
    @JvmStatic
    fun sendReports(key: String, reports: JSONArray, callback: ReportsSentCallback) {
        val endpoint = context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)?.getString(ENDPOINT_KEY, null)
        var sent = false
        if (endpoint != null) {
            try {
                val connection = URL(endpoint).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(JSONObject().put(key, reports).toString().toByteArray()) }
                    sent = connection.responseCode / 100 == 2
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                sent = false
            }
        }
        callback.onCompleted(sent)
    }
}
