package crashreport

import android.content.Context
import com.sun.net.httpserver.HttpServer
import hash.HashUtils
import java.io.File
import java.net.InetSocketAddress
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
    fun sendsNewestFiveValidReportsThenDeletesAllSent() {
        val context = RuntimeEnvironment.getApplication()
        ReportFiles.init(context)
        val dir = File(context.cacheDir, "instrument").apply { mkdirs() }
        for (t in 1..7) File(dir, "anr_log_$t.json").writeText("""{"callstack":"at a.b","timestamp":$t}""")
        val invalid = File(dir, "anr_log_x.json").apply { writeText("""{"timestamp":9}""") }
        val other = File(dir, "crash_log_1.json").apply { writeText("""{"callstack":"c","timestamp":8}""") }
        val bodies = ArrayList<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { bodies.add(it.requestBody.readBytes().decodeToString()); it.sendResponseHeaders(200, -1); it.close() }
        server.start()
        try {
            context.getSharedPreferences(ReportFiles.PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(ReportFiles.ENDPOINT_KEY, "http://127.0.0.1:${server.address.port}/anr").commit()
            HashUtils.limitedDataUse = true
            AnrReportSender.sendAnrReports()
            assertEquals(0, bodies.size)
            HashUtils.limitedDataUse = false
            AnrReportSender.sendAnrReports()
        } finally {
            server.stop(0)
        }
        val sent = JSONObject(bodies.single()).getJSONArray("anr_reports")
        assertEquals(listOf(7L, 6L, 5L, 4L, 3L), (0 until sent.length()).map { JSONObject(sent.getString(it)).getLong("timestamp") })
        assertEquals(setOf(invalid.name, other.name), dir.list()!!.toSet())
    }
}
