package ml

import auth.ContextProvider
import java.io.File

/** Where the model and rule files are kept: the "models" folder of the app's files. */
object ModelStore {
    @JvmStatic
    fun directory(): File = File(ContextProvider.applicationContext().filesDir, "models").apply { mkdirs() }
}
