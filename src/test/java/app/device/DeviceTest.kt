package app.device

import android.app.ActivityManager
import android.app.usage.StorageStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.storage.StorageManager
import app.cpu.cpuStatFile
import java.io.File
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWifiInfo
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DeviceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val mb = 1048576f

    private fun wifiInfo(ssid: String): WifiInfo = ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid) } // getSSID quotes it

    private fun <T> atSdk(sdk: Int, block: () -> T): T {
        val saved = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try { return block() } finally { ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", saved) }
    }

    @Test
    fun collectReadsCpuMemoryAndStorage() {
        cpuStatFile = File.createTempFile("stat", "").apply { writeText("cpu  100 0 100 700 100 0 0 0\ncpu0 1 2 3 4\n") }
        val uuid = (context.getSystemService(Context.STORAGE_SERVICE) as StorageManager).getUuidForPath(Environment.getDataDirectory())
        shadowOf(context.getSystemService(StorageStatsManager::class.java)).setStorageDeviceFreeAndTotalBytes(uuid, 16 * 1048576L, 64 * 1048576L)
        for ((total, avail) in listOf(4096L to 1024L, 8192L to 512L)) {
            val info = ActivityManager.MemoryInfo().apply { totalMem = total * 1048576; availMem = avail * 1048576 }
            shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(info)
            assertEquals(
                mapOf("cpuUsage" to 20f, "ramInMB" to total.toFloat(), "freeRamInMB" to avail.toFloat(), "storageInMB" to 64f, "freeStorageInMB" to 16f),
                DeviceStatsCollector(context).collect(),
            )
        }
        cpuStatFile = File("/no/such/stat")
        assertNull(DeviceStatsCollector(context).collect())
    }

    @Test
    fun collectUsesStatFsUpToApi26() {
        cpuStatFile = File.createTempFile("stat", "").apply { writeText("cpu  1 0 0 3 0 0 0 0\n") }
        shadowOf(context.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo())
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getDataDirectory(), 256, 64, 64)
        val stats = atSdk(26) { DeviceStatsCollector(context).collect()!! }
        assertEquals(25f, stats["cpuUsage"])
        assertEquals(256 * 4096 / mb, stats["storageInMB"])
        assertEquals(64 * 4096 / mb, stats["freeStorageInMB"])
    }

    @Test
    fun readUsesNetworkCallbackFromApi31() {
        val shadowConnectivity = shadowOf(context.getSystemService(ConnectivityManager::class.java))
        for (ssid in listOf("Home", "Office")) {
            var read: String? = null
            val reader = thread { read = WifiSsidReader(context, wifiManager).read() }
            while (shadowConnectivity.networkCallbacks.isEmpty()) Thread.sleep(10)
            val caps = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).setTransportInfo(wifiInfo(ssid)) }
            shadowConnectivity.networkCallbacks.single().onCapabilitiesChanged(ShadowNetwork.newInstance(1), caps)
            reader.join()
            assertEquals(ssid, read)
            assertEquals(0, shadowConnectivity.networkCallbacks.size)
        }
    }

    @Test
    fun readUsesConnectionInfoUpToApi30() {
        wifiManager.isWifiEnabled = true
        for (ssid in listOf("Home", "Office")) {
            shadowOf(wifiManager).setConnectionInfo(wifiInfo(ssid))
            assertEquals(ssid, atSdk(30) { WifiSsidReader(context, wifiManager).read() })
        }
        wifiManager.isWifiEnabled = false
        assertNull(atSdk(30) { WifiSsidReader(context, wifiManager).read() })
    }
}
