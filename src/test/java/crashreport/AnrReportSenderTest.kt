package crashreport

import app.concurrent.LocalServer
import hash.HashUtils
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import reports.ReportFiles

@RunWith(RobolectricTestRunner::class)
class AnrReportSenderTest {
    @Test
    fun sendsNewestFiveValidReportsThenDeletesAllSent() = LocalServer(mapOf("/anr" to "200")).use { srv ->
        // The app's start (MainApplication) set up the SDK context; the test adds none.
        val context = RuntimeEnvironment.getApplication()
        val dir = File(context.cacheDir, "instrument").apply { mkdirs() }
        for (t in 1..7) File(dir, "anr_log_$t.json").writeText("""{"callstack":"at a.b","timestamp":$t}""")
        File(dir, "anr_log_x.json").writeText("""{"timestamp":9}""")
        File(dir, "crash_log_1.json").writeText("""{"callstack":"c","timestamp":8}""")
        context.getSharedPreferences(ReportFiles.PREFERENCES, 0).edit().putString(ReportFiles.ENDPOINT_KEY, srv.url("/anr")).commit()
        HashUtils.limitedDataUse = true
        AnrReportSender.sendAnrReports()
        HashUtils.limitedDataUse = false
        AnrReportSender.sendAnrReports()
        safety.CrashShield.handle(Error(), AnrReportSender::class.java)
        AnrReportSender.sendAnrReports()
        val sent = JSONObject(srv.received.single().removePrefix("/anr ")).getJSONArray("anr_reports")
        assertEquals(listOf(7L, 6L, 5L, 4L, 3L), (0 until sent.length()).map { JSONObject(sent.getString(it)).getLong("timestamp") })
        assertEquals(setOf("anr_log_x.json", "crash_log_1.json"), dir.list()!!.toSet())
    }
}
