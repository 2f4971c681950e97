package app.cpu

import java.io.File

/** The kernel's CPU time counters. */
var cpuStatFile: File = File("/proc/stat")

/** Share of CPU time spent busy since boot, 0..1, from the "cpu" line of [cpuStatFile]. */
fun readCpuUsage(): Float {
    val fields = cpuStatFile.useLines { lines -> lines.first { it.startsWith("cpu ") } }
        .trim().split(Regex("\\s+")).drop(1).map { it.toLong() }
    val total = fields.take(8).sum()
    // idle + iowait
    val idle = fields[3] + fields.getOrElse(4) { 0L }
    return (total - idle).toFloat() / total
}
