package app.cpu

import java.io.File

/** Share of CPU time spent busy since boot, 0..1, from the "cpu" line of /proc/stat. */
fun readCpuUsage(): Float {
    val fields = File("/proc/stat").useLines { lines -> lines.first { it.startsWith("cpu ") } }
        .trim().split(Regex("\\s+")).drop(1).map { it.toLong() }
    val total = fields.take(8).sum()
    // idle + iowait
    val idle = fields[3] + fields.getOrElse(4) { 0L }
    return (total - idle).toFloat() / total
}
