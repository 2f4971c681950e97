/*
 * Samples CPU load, RAM and internal storage into one map with fixed keys, converting byte counts
 * to mebibytes as floats. Any exception during sampling is logged and the whole result becomes
 * null, so callers get either every key or none.
 */
package app.device

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import android.util.Log
import app.cpu.readCpuUsage

class DeviceStatsCollector(private val context: Context) {

    fun collect(): Map<String, Float>? {
        return try {
            // Scales the value from readCpuUsage by 100, so a reading of 0.25 is stored as 25.
            val cpuUsage: Float = readCpuUsage() * 100

            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            /* RAM IN MB */
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            // 1024 × 1024, so 2147483648 bytes of RAM become 2048.
            val bytesPerMb = 1048576f
            val totalRam: Float = memoryInfo.totalMem.toFloat() / bytesPerMb
            val freeRam: Float = memoryInfo.availMem.toFloat() / bytesPerMb

            /* Device Storage Space */

            val totalInternalSpace: Float
            val freeInternalSpace: Float

            // The test is strictly greater than O, so a device on API level O itself takes the
            // StatFs branch.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                val storageManager = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val statsManager = context.getSystemService(Context.STORAGE_STATS_SERVICE) as StorageStatsManager

                // The volume UUID for the data directory, so total and free bytes describe the
                // volume that holds app data.
                val uuidFromPath = storageManager.getUuidForPath(Environment.getDataDirectory())

                totalInternalSpace =
                    statsManager.getTotalBytes(uuidFromPath).toFloat() / bytesPerMb
                freeInternalSpace =
                    statsManager.getFreeBytes(uuidFromPath).toFloat() / bytesPerMb
            } else {
                // Used for version <= Build.VERSION_CODES.O
                val stat = StatFs(Environment.getDataDirectory().path)
                totalInternalSpace = stat.totalBytes.toFloat() / bytesPerMb
                freeInternalSpace = stat.freeBytes.toFloat() / bytesPerMb
            }

            mapOf(
                "cpuUsage" to cpuUsage,
                "ramInMB" to totalRam,
                "freeRamInMB" to freeRam,
                "storageInMB" to totalInternalSpace,
                "freeStorageInMB" to freeInternalSpace,
            )
        } catch (e: Exception) {
            // Failures are logged at info level only, and the caller sees them just as a null
            // result.
            Log.i("h5.d", e.stackTraceToString())
            null
        }
    }
}
