package result

import reports.ReportFiles
import java.io.File
import java.io.FileFilter

/** A file filter picked by kind. Kind 5: ANR report files. */
class ResultConsumer(private val kind: Int) : FileFilter {
    override fun accept(file: File): Boolean =
        when (kind) {
            5 -> file.name.startsWith(ReportFiles.ANR_PREFIX) && file.name.endsWith(ReportFiles.SUFFIX)
            else -> false
        }
}
