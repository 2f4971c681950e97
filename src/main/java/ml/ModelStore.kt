package ml

import android.content.Context
import java.io.File

/** Where the model and rule files are kept: the "models" folder of the app's files. */
object ModelStore {
    private var root: File? = null

    @JvmStatic
    fun init(context: Context) {
        root = context.filesDir
    }

    @JvmStatic
    fun directory(): File = File(checkNotNull(root) { "ModelStore is not initialised" }, "models").apply { mkdirs() }
}
