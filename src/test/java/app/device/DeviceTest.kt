/*
 * Checks DeviceStatsCollector and WifiSsidReader under Robolectric. Memory, storage, StatFs, Wi-Fi
 * and connectivity state are set through shadows, and the tests compare what the two classes
 * report. atSdk changes SDK_INT to reach the older-platform paths and then puts it back. The SSID
 * test for API 31 and later runs the reader on a second thread and feeds it a network callback.
 * The older path reads the Wi-Fi connection info directly.
 */
package app.device

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.*
import android.os.storage.StorageManager
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import org.robolectric.util.ReflectionHelpers.setStaticField

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val wifi = context.getSystemService(WifiManager::class.java)
    private val data = Environment.getDataDirectory()

    private fun wifiInfo(ssid: String) = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) } // getSSID quotes it

    /**
     * Runs block with SDK_INT set to sdk. The finally restores 35 even if block throws, so later
     * code sees the default level.
     */
    private fun <T> atSdk(sdk: Int, block: () -> T): T {
        setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try { return block() } finally { setStaticField(Build.VERSION::class.java, "SDK_INT", 35) }
    }

    /**
     * Sizes are given in MB and shifted left by 20 into bytes, so 4096 MB becomes 4294967296. The
     * shadow memory info is set before collect runs, and the collected map is returned.
     */
    private fun stats(mb: Long, freeMb: Long) = ActivityManager.MemoryInfo().apply { totalMem = mb shl 20; availMem = freeMb shl 20 }
        .also { shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(it) }
        .let { DeviceStatsCollector(context).collect() }

    @Test
    fun collectReadsCpuMemoryAndStorage() {
        val uuid = context.getSystemService(StorageManager::class.java).getUuidForPath(data)
        val storage = shadowOf(context.getSystemService(StorageStatsManager::class.java)).apply { removeStorageDevice(uuid) }
        assertNull(stats(1, 1)) // no storage figures: that step throws
        storage.setStorageDeviceFreeAndTotalBytes(uuid, 16L shl 20, 64L shl 20)
        // Expected CPU usage comes from the first /proc/stat line. The label is dropped and the
        // next eight counters are kept. Usage is 100 × (sum − idle − iowait) / sum, with idle and
        // iowait as the fourth and fifth counters. The 0.05 tolerance allows for reads taken at
        // different moments.
        val cpu = File("/proc/stat").readLines()[0].split(Regex("\\s+")).drop(1).take(8).map { it.toFloat() }
        for ((mb, free) in listOf(4096L to 1024L, 8192L to 512L)) {
            val s = stats(mb, free)!!
            assertEquals(100 * (cpu.sum() - cpu[3] - cpu[4]) / cpu.sum(), s["cpuUsage"]!!, 0.05f)
            assertEquals(listOf(mb, free, 64L, 16L).map { it.toFloat() }, listOf("ramInMB", "freeRamInMB", "storageInMB", "freeStorageInMB").map { s[it] })
        }
        ShadowStatFs.registerStats(data, 256, 64, 64) // 4096-byte blocks
        // At SDK 26 the storage figures follow the registered StatFs: 256 × 4096 bytes is 1 MB
        // total, and 64 × 4096 is 0.25 MB free.
        assertEquals(listOf(1f, 0.25f), atSdk(26) { stats(1, 1)!! }.let { listOf(it["storageInMB"], it["freeStorageInMB"]) })
    }

    @Test
    fun readUsesNetworkCallbackFromApi31() {
        val connectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        for (ssid in listOf("Home", "Office")) {
            var read: String? = null
            // read blocks, so it runs on its own thread while this thread polls until the reader
            // has registered its network callback.
            val reader = thread { read = WifiSsidReader(context, wifi).read() }
            while (connectivity.networkCallbacks.isEmpty()) Thread.sleep(10)
            val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).setTransportInfo(wifiInfo(ssid)) }
            // Delivering capabilities that carry the Wi-Fi info lets read return that SSID. The
            // empty callback list afterwards shows the reader unregistered itself.
            connectivity.networkCallbacks.single().onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps)
            reader.join()
            assertEquals(ssid, read)
            assertEquals(0, connectivity.networkCallbacks.size)
        }
    }

    @Test
    fun readUsesConnectionInfoUpToApi30() {
        wifi.isWifiEnabled = true
        for (ssid in listOf("Home", "Office")) {
            shadowOf(wifi).setConnectionInfo(wifiInfo(ssid))
            assertEquals(ssid, atSdk(30) { WifiSsidReader(context, wifi).read() })
        }
        // With Wi-Fi disabled, the connection-info path yields null even though connection info is
        // still set.
        wifi.isWifiEnabled = false
        assertNull(atSdk(30) { WifiSsidReader(context, wifi).read() })
    }
}
