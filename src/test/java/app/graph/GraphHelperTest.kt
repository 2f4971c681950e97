/*
 * Unit-tests GraphHelper's variant-dependent helpers and static utilities, where the constructor's
 * integer decides what methods such as getInstance and the from converters return. Further tests
 * cover parameter formatting, retry rules for load errors, and a one-time sync against a fake UDP
 * time server. The device id and info map are checked as built from Build fields, settings, memory
 * and system properties.
 */
package app.graph

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import buffers.ArrayBuffer
import datasource.*
import extraction.DiscardingTrackSink
import kotlinx.coroutines.runBlocking
import loadinfo.LoadErrorInfo
import ntp.NtpSync
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import parsing.ParsingException
import responses.ResponseUtils
import java.io.File
import java.io.IOException
import java.math.BigDecimal
import java.net.*
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.util.Date
import java.util.TimeZone
import javax.crypto.KeyAgreement

@RunWith(RobolectricTestRunner::class)
class GraphHelperTest {
    @Test
    fun getInstanceGivesEngineOfVariant() {
        // Variant 0 yields a KeyAgreement, 1 a KeyPairGenerator and 3 a MessageDigest, and a
        // passed provider is used.
        val ka = GraphHelper(0).getInstance("DH", null) as KeyAgreement
        assertEquals(ka.provider, (GraphHelper(0).getInstance("DH", ka.provider) as KeyAgreement).provider)
        val kpg = GraphHelper(1).getInstance("RSA", null) as KeyPairGenerator
        assertEquals(kpg.provider, (GraphHelper(1).getInstance("RSA", kpg.provider) as KeyPairGenerator).provider)
        assertEquals("SHA-256", (GraphHelper(3).getInstance("SHA-256", null) as MessageDigest).algorithm)
    }

    @Test
    fun convertersDependOnVariant() {
        val a = GraphHelper(5); val b = GraphHelper(2)
        // Variant 5 turns numbers, booleans and strings into BigDecimal and gives null for a list,
        // while variant 2 gives strings.
        assertEquals(listOf(null, BigDecimal("2.5"), BigDecimal(1), BigDecimal("12.30")),
            listOf(a.fromValue(listOf(1)), a.fromNumber(2.5), a.fromBoolean(true), a.fromString("12.30")))
        assertEquals(listOf("[1]", "2.5", "false", "x"), listOf(b.fromValue(listOf(1)), b.fromNumber(2.5), b.fromBoolean(false), b.fromString("x")))
    }

    @Test
    fun smallMappersAndChecks() {
        val h = GraphHelper(0)
        // mapCode maps 7 to 6 and 8 to 3, and map returns 123 unchanged.
        assertEquals(listOf(6, 3, 123), listOf(h.mapCode(7), h.mapCode(8), h.map(123L).toInt()))
        assertEquals("fb_extend_sso_token oauth/access_token", h.grantType() + " " + h.graphPath())
        assertTrue(GraphHelper.isAttachable(byteArrayOf(1)) && GraphHelper.isAttachable(Uri.parse("content://x/1")))
        assertFalse(GraphHelper.isAttachable("s"))
        // Byte arrays and content URIs count as attachable, while dates and numbers count as
        // scalars.
        assertTrue(GraphHelper.isScalar(Date()) && GraphHelper.isScalar(3) && !GraphHelper.isScalar(byteArrayOf()))
        assertTrue(h.track(1, 2) is DiscardingTrackSink)
        val saved = TimeZone.getDefault()
        // The default zone is forced to UTC so Date(1000) formats as one second with +0000, and it
        // is restored afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            assertEquals("1970-01-01T00:00:01+0000", GraphHelper.processParameters(Date(1000)))
        } finally {
            TimeZone.setDefault(saved)
        }
        assertEquals("true", GraphHelper.processParameters(true))
        // A type with no formatting rule raises IllegalArgumentException.
        assertTrue(runCatching { GraphHelper.processParameters(Any()) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun createBufferAllocatesTwiceTheCount() {
        // A count of 512 gives a buffer of capacity 1024.
        assertEquals(1024, (GraphHelper(0).createBuffer(512) as ArrayBuffer).data.capacity())
    }

    @Test
    fun loadAsksTheTimeServerOnce() {
        DatagramSocket(0, InetAddress.getByName("127.0.0.1")).use { server ->
            var asked = 0
            Thread {
                val buf = ByteArray(48)
                while (true) {
                    val p = DatagramPacket(buf, 48)
                    // Closing the socket when use ends makes receive throw, which ends the thread.
                    try { server.receive(p) } catch (e: IOException) { return@Thread }
                    asked++
                    val secs = (System.currentTimeMillis() + 10_000) / 1000 + 2208988800L
                    buf[0] = 0x1C
                    for (off in intArrayOf(32, 40)) for (i in 0..3) { buf[off + i] = (secs shr (8 * (3 - i))).toByte(); buf[off + 4 + i] = 0 }
                    server.send(DatagramPacket(buf, 48, p.address, p.port))
                }
            }.start()
            // isInitialized is cleared so the first load must query the server; the second load
            // finds it set and sends nothing, leaving asked at 1.
            NtpSync.serverHost = "127.0.0.1"; NtpSync.serverPort = server.localPort; NtpSync.isInitialized = false
            GraphHelper(0).load()
            GraphHelper(0).load()
            assertTrue(NtpSync.isInitialized && NtpSync.offsetMs in 8_900..10_100)
            assertEquals(1, asked)
        }
    }

    @Test
    fun retryInfoAndDelay() {
        val e404 = LoadErrorInfo(BadResponseCodeException(404), 1)
        // A 404 is retried after 300 000 ms, and when only type 2 is accepted, type 2 is chosen.
        assertEquals(300000L, GraphHelper.getRetryInfo({ true }, e404)!!.durationMs)
        assertEquals(2, GraphHelper.getRetryInfo({ it == 2 }, e404)!!.type)
        // A 401 gets no retry info.
        assertNull(GraphHelper.getRetryInfo({ true }, LoadErrorInfo(BadResponseCodeException(401), 1)))
        // A parsing error and a data source failure with code 2008 both give Long.MIN_VALUE + 1.
        assertEquals(Long.MIN_VALUE + 1, GraphHelper.getRetryDelayMs(LoadErrorInfo(ParsingException("bad"), 1)))
        assertEquals(Long.MIN_VALUE + 1, GraphHelper.getRetryDelayMs(LoadErrorInfo(IOException(DataSourceFailure("x", null, 2008)), 1)))
        // Other IO errors give 2000 ms at attempt 3 and 5000 ms at attempt 9.
        assertEquals(2000L, GraphHelper.getRetryDelayMs(LoadErrorInfo(IOException(), 3)))
        assertEquals(5000L, GraphHelper.getRetryDelayMs(LoadErrorInfo(IOException(), 9)))
    }

    @Test
    fun deviceIdAndInfo() {
        val context = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "aid-1")
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply { totalMem = 4L * 1024 * 1024 * 1024 })
        // The device id is the lower-case hex MD5 of these ten values joined by underscores, with
        // the Android id second.
        val plain = listOf(Build.BRAND, "aid-1", Build.MODEL, Build.HARDWARE, Build.FINGERPRINT, Build.MANUFACTURER,
            Build.BOARD, Build.HOST, Build.ID, Build.VERSION.INCREMENTAL).joinToString("_")
        val md5 = MessageDigest.getInstance("MD5").digest(plain.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(md5, GraphHelper.getDeviceId(context))
        val data = runBlocking { GraphHelper(0).collectDeviceInfo(context) }
        assertEquals(md5, data["deviceId"])
        // deviceIdv2 is a separate 32-character string.
        assertEquals(32, (data["deviceIdv2"] as String).length)
        val info = data["info"] as Map<*, *>
        // A totalMem of 4 GiB is reported as 4.0 ramInGB.
        assertEquals(4.0, info["ramInGB"])
        assertEquals(Build.MODEL, info["model"])
        assertEquals(GraphHelper.getNumCores(), info["cpuCoreCount"])
        // Width and height come from Robolectric's default display, 320 by 470.
        assertEquals(listOf(320, 470), listOf(info["screenWidth"], info["screenHeight"]))
        // The getprop stand-in on the test PATH reads stubs/device/build.prop.
        assertEquals(listOf("generic-soc", "generic-board", security.RootDetector.getSecurityFlags().contains('1'), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)),
            listOf(info["socName"], info["productBoard"], info["rootDetected"], info["timezone"]))
        assertEquals("", GraphHelper.getSystemProperty("ro.unknown"))
    }

    @Test
    fun coresCpuFilesAndLibraryAddresses() {
        // The core count equals the number of cpuN directories under sysfs.
        val cpuDirs = File("/sys/devices/system/cpu/").listFiles()!!.count { it.name.matches(Regex("cpu[0-9]+")) }
        assertEquals(cpuDirs, GraphHelper.getNumCores())
        val f = File.createTempFile("freq", ".txt").apply { writeText("1800\n") }
        assertEquals(1800, ResponseUtils.readIntFromFile(f.path))
        // A missing file reads as 0.
        assertEquals(0, ResponseUtils.readIntFromFile(f.path + ".missing"))
        val usage = GraphHelper.getCpuUsage()
        // Usage is a fraction from 0 to 1 when cpufreq exists, and NaN otherwise.
        assertTrue(if (File("/sys/devices/system/cpu/cpu0/cpufreq").exists()) usage in 0f..1f else usage.isNaN())
        // The result is 32 lower-case hex characters.
        assertTrue(GraphHelper.getSystemLibraryAddresses()!!.matches(Regex("[0-9a-f]{32}")))
    }
}
