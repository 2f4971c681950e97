/*
 * Downloads a URL to a file on a background thread. Only when the server answers 2xx and the copy
 * finishes is the file handed to the callback on the main thread; any other outcome produces no
 * callback.
 */
package download

import android.os.AsyncTask
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Downloads [assetUri] into [file] in the background, then hands the file to [callback] on the main thread. */
@Suppress("DEPRECATION")
class DownloadTask(
    private val assetUri: String,
    private val file: File,
    private val callback: DownloadCallback,
) : AsyncTask<String, Void, Boolean>() {
    @Deprecated("Deprecated in Java")
    override fun doInBackground(vararg params: String): Boolean =
        try {
            val connection = URL(assetUri).openConnection() as HttpURLConnection
            try {
                // Integer division keeps only the status class, so every code from 200 to 299
                // gives 2.
                if (connection.responseCode / 100 != 2) {
                    false
                } else {
                    file.parentFile?.mkdirs()
                    connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
                    true
                }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            // Removes a partial file, so a failed download is not left looking complete.
            file.delete()
            false
        }

    @Deprecated("Deprecated in Java")
    override fun onPostExecute(downloaded: Boolean) {
        if (downloaded) callback.onFileReady(file)
    }
}
