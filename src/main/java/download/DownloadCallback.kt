package download

import java.io.File

/** Told when a local file is available. */
interface DownloadCallback {
    fun onFileReady(input: File)
}
