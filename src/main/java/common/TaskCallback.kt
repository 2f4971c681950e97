package common

import download.DownloadCallback
import ml.ModelTask
import ml.PredictionModel
import java.io.File

/** A callback whose [kind] says what it does with the file it is handed. */
class TaskCallback(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : DownloadCallback {
    override fun onFileReady(input: File) {
        when (kind) {
            // The rule file of a model task is ready (it may not exist): the task takes the model and the rules.
            26 -> (target as ModelTask).apply(arg as PredictionModel, if (input.exists()) input.readText() else null)
            else -> throw IllegalArgumentException("Unknown callback kind $kind")
        }
    }
}
