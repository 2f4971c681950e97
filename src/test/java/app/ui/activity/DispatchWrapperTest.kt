/*
 * Exercises DispatchWrapper, whose behaviour depends on the object passed to its constructor and,
 * for many overloads, a trailing number. Most tests build a real collaborator, wrap it and then
 * inspect the collaborator rather than the wrapper's return value. Several tests touch static
 * state such as the G0_2 fields, Strings.sdkInt and the shared exception list. So they set the
 * values they depend on, restore them, or compare against a baseline count.
 */
package app.ui.activity

import android.app.Activity
import android.media.AudioAttributes
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.camera.core.impl.O_2
import androidx.camera.core.impl.d_2
import androidx.camera.core.impl.s_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.G_2
import app.audio.AudioListener
import app.audio.AudioRenderer
import app.barcode.CodeFormat
import app.barcode.oned.Ean13Writer
import app.camera.CameraHelper
import app.camera.InappViewTask
import app.camera.SelectionTracker
import app.capture.CapturedImage
import app.capture.ImageProcessor
import app.config.ConfigSource
import app.dispatch2.SizedPool
import app.extract.DataSourceInfo
import app.function.ValueMapper
import app.media.AudioSettings
import app.media.MediaConstants
import app.media.TrackFormat
import app.media.TrackGroup
import app.platform.Strings
import app.segment.Segment
import app.source.TrackGroupArray
import app.stream.SampleStreamWrapper
import app.stream.StreamPeriod
import app.stream.StreamSettings
import app.work.db.CallbackTask
import app.work.db.InappManager
import com.useinsider.insider.*
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class DispatchWrapperTest {
    /**
     * Nineteen bytes; decrypting with only its first 16 bytes still succeeds, so only that prefix
     * acts as the key.
     */
    private val key = "0123456789abcdefXYZ".toByteArray()
    private fun core() = l_2(RuntimeEnvironment.getApplication())

    @Test fun aesWithGivenKey() {
        // A 5-byte key and the 19-byte key both round-trip, and the encoded text has the same
        // length for both.
        for (k in listOf("short".toByteArray(), key)) {
            val enc = DispatchWrapper.encryptWithKey("hello".toByteArray(), k)
            assertEquals(44, enc.length)
            assertEquals("hello", DispatchWrapper.decryptWithKey(Base64.decode(enc, 0), k))
        }
        val data = Base64.decode(DispatchWrapper.encryptWithKey("hi".toByteArray(), key), 0)
        // Truncating the key to 16 bytes decrypts the same data, so bytes past 16 have no effect.
        assertEquals("hi", DispatchWrapper.decryptWithKey(data, key.copyOf(16)))
        // Baseline for the shared exception list, which other tests also add to.
        val errors = Insider.Instance.exceptions.size
        assertNull(DispatchWrapper.decryptWithKey(data, "other".toByteArray()))
        // Twelve bytes is too short to hold the ciphertext; decryption returns null instead of
        // throwing.
        assertNull(DispatchWrapper.decryptWithKey(data.copyOf(12), key))
        // Both failed decryptions return null, and together they add exactly one exception.
        assertEquals(errors + 1, Insider.Instance.exceptions.size)
    }

    @Test fun aesWithCapturedKey() {
        val w = DispatchWrapper(key.copyOf(16), 0)
        // The first byte of the captured array is written ahead of the encrypted bytes.
        val out = Base64.decode(w.encrypt("hello".toByteArray(), Z0_2(byteArrayOf(7, 9))), 0)
        assertEquals(34, out.size)
        assertEquals(7, out[0].toInt())
        // decrypt expects that prefix stripped; passing it along makes the result null.
        assertEquals("hello", w.decrypt(out.copyOfRange(1, out.size)))
        assertNull(w.decrypt(out))
        // An empty captured array gives no prefix byte, and encrypt returns null.
        assertNull(w.encrypt(ByteArray(1), Z0_2(ByteArray(0))))
    }

    @Test fun upcAEncodedAsEan13() {
        // Wrapper 8 holds an Ean13Writer. A UPC-A code is written as EAN-13 with a leading 0, so
        // every left-half digit uses its odd-parity L pattern.
        val grid = DispatchWrapper(8).encodeUpcA("036000291452", CodeFormat.UPC_A, null)
        // L patterns for 0, 3, 6, 0, 0, 0.
        val left = listOf("0001101", "0111101", "0101111", "0001101", "0001101", "0001101")
        // R patterns for 2, 9, 1, 4, 5, 2.
        val right = listOf("1101100", "1110100", "1100110", "1011100", "1001110", "1101100")
        // 3 + 42 + 5 + 42 + 3 = 95 modules with no quiet zone, since the grid's full width is
        // compared.
        assertEquals("101" + left.joinToString("") + "01010" + right.joinToString("") + "101",
            (0 until grid.width).joinToString("") { if (grid.get(it, 0)) "1" else "0" })
        val e = assertThrows(IllegalArgumentException::class.java) {
            DispatchWrapper(8).encodeUpcA("1", CodeFormat.EAN_13, null)
        }
        // The format check fails first, so a one-digit string is rejected on format rather than on
        // length.
        assertEquals("Can only encode UPC-A, but got EAN_13", e.message)
    }

    @Test fun buildResultTakesOnlyEmptyEntries() {
        // An empty entry map is accepted and options are still filled in.
        val r = DispatchWrapper(ConfigSource { HashMap<Any?, Any?>() }, 0).buildResult()
        assertTrue(r.entries.isEmpty())
        assertNotNull(r.options)
        assertThrows(IllegalArgumentException::class.java) {
            // Any entry in the map is rejected.
            DispatchWrapper(ConfigSource { hashMapOf<Any?, Any?>("a" to 1) }, 0).buildResult()
        }
    }

    @Test fun completerAttachedOnce() {
        val list = FutureList()
        val w = DispatchWrapper(list, 0)
        // getFuture calls the wrapper's attach step, which hands the completer to the list and
        // returns the tag shown in the future's toString.
        val f = CallbackToFutureAdapter.getFuture(w)
        assertTrue(f.toString().contains("ListFuture[$w]"))
        (list.completer as CallbackToFutureAdapter.Completer<Any?>).set("v")
        // Setting a value through the completer the list captured completes the first future.
        assertEquals("v", f.get())
        // Attaching the same wrapper again fails inside attach, and the adapter turns that into a
        // failed future whose cause carries this message.
        val e = assertThrows(ExecutionException::class.java) { CallbackToFutureAdapter.getFuture(w).get() }.cause!!
        assertEquals("The result can only set once!", e.message)
    }

    @Test fun smallJobs() {
        // A wrapper around a mapper forwards apply and returns a completed future: 21 doubles to
        // 42.
        assertEquals(42, DispatchWrapper(ValueMapper { (it as Int) * 2 }, 0).apply(21).get())
        val t = SelectionTracker()
        // Mode 0 passes the position and checked flag straight to the tracker.
        DispatchWrapper(t, 0).handleSelection(3, true)
        DispatchWrapper(t, 0).handleSelection(4, false)
        assertTrue(t.isSelected(3))
        assertFalse(t.isSelected(4))
        // Mode 20 renders the wrapped result's toString inside brackets.
        assertEquals("[Result: <Value: v>]", DispatchWrapper(s_2("v"), 20).toString())
        assertSame(O_2.c, DispatchWrapper(0).q())
        // The settings' content type and usage are copied into a platform AudioAttributes.
        val a = DispatchWrapper(AudioSettings(AudioAttributes.CONTENT_TYPE_MUSIC, 0, AudioAttributes.USAGE_ALARM)).target as AudioAttributes
        assertEquals(AudioAttributes.USAGE_ALARM, a.usage)
        assertEquals(AudioAttributes.CONTENT_TYPE_MUSIC, a.contentType)
        // The private field reads back 7 without any setAccessible call here, so the wrapper's
        // target is already accessible.
        assertEquals(7, (DispatchWrapper(Secret::class.java.getDeclaredField("value")).target as java.lang.reflect.Field).get(Secret()))
        // Each single-int constructor creates a collaborator of a fixed type, e.g. 8 an
        // Ean13Writer and 9 a SelectionTracker.
        assertEquals(listOf(Ean13Writer::class, StreamSettings::class, SparseArray::class, SizedPool::class, d_2::class, G_2::class, SelectionTracker::class),
            listOf(8, 15, 17, 18, 19, 21, 9).map { DispatchWrapper(it).target::class })
        val w = DispatchWrapper(9)
        // For these inputs getUnsetTimeUs gives Long.MIN_VALUE + 1, selectLong the second
        // argument, ratioLong and scaleLong 1, and the rest 0.
        assertEquals(listOf(Long.MIN_VALUE + 1, 5L, 1L, 1L, 0L, 0L, 0L, 0L), listOf(w.getUnsetTimeUs(1, 2), w.selectLong(9, 5), w.ratioLong(3, 4),
            w.scaleLong(7), w.getMinimum(1, 2), w.adjustLong(3), w.clampLong(1, 2), w.getDefaultLong()))
        val seg = Segment(); val src = DataSourceInfo()
        // The chunk and source getters return the wrapped object itself, and getUuid returns the
        // shared default.
        assertTrue(DispatchWrapper(seg, 0).getChunk(1) === seg && DispatchWrapper(src, 0).getSource() === src && w.getUuid() == MediaConstants.defaultUuid)
    }

    class Secret { private val value = 7 }

    @Test fun idChangeSetsIdentifiersAndStartsSession() {
        val core = core()
        val ids = InsiderIdentifiers()
        var told: String? = null
        // Mode 23 applies the id and identifiers to the core, requests one session start with the
        // id-change reason and reports the id to the callback.
        DispatchWrapper(InappManager(core, "id1", ids, O_2 { told = it }), 23).run()
        assertEquals("id1", core.insiderId)
        assertSame(ids, core.identifiers)
        assertEquals(listOf(r0_2.SESSION_START_REQUEST_REASON_INSIDER_ID_CHANGE), core.sessionStarts)
        assertEquals("id1", told)
    }

    @Test fun partnerNameChangeRestoresIdentifiers() {
        val reason = r0_2.SESSION_START_REQUEST_REASON_PARTNER_NAME_CHANGE
        val first = core()
        // With no saved identifiers, a partner change still starts one session but restores
        // nothing.
        DispatchWrapper(CameraHelper("p1", first), 24).run()
        assertEquals(listOf(reason), first.sessionStarts)
        assertNull(first.j.restored)
        val core = core()
        // A direct executor makes the restore run before run() returns.
        core.j.executor = Executor { it.run() }
        // The saved identifiers are read back as JSON from the core's preferences.
        core.n.edit().putString("saved_identifiers", """{"email":"a@b.c"}""").commit()
        DispatchWrapper(CameraHelper("p2", core), 24).run()
        // G0_2 is static, so later tests see w and b as set here unless they reset them.
        assertTrue(G0_2.w)
        assertEquals("p2", G0_2.b)
        // The core is reset exactly once during the change.
        assertEquals(1, core.resets)
        assertEquals("a@b.c", core.j.restored.getString("email"))
        assertEquals(listOf(reason), core.sessionStarts)
        assertEquals("p2", core.partnerName)
    }

    /**
     * Builds an in-app message with id in1 and variant v1 on a real activity whose content view is
     * a fresh FrameLayout.
     */
    private fun message(): m1_2 {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = FrameLayout(act)
        act.setContentView(content)
        return m1_2(act, View(act), content, InAppInfo("in1", "v1"))
    }

    @Test fun inappDismissedWithKeyboardElseShownUnlessBlocked() {
        val k = message()
        // Lays out the decor view 10000 pixels tall. With this layout the task dismisses the
        // message instead of showing it, and m ends at 7.
        k.h.window.decorView.let { it.layout(0, 0, it.width, 10000) }
        DispatchWrapper(InappViewTask(k, false, "d"), 0).run()
        assertTrue(k.dismissed)
        assertEquals(7, k.m)
        val m = message()
        // With z set and G0_2.w cleared, the message is blocked: it is not shown, and its id and
        // variant are recorded.
        m.z = true
        G0_2.w = false
        DispatchWrapper(InappViewTask(m, false, "d"), 0).run()
        assertFalse(m.shown)
        assertArrayEquals(arrayOf("in1", "v1"), Insider.Instance.blockedInapps.last())
        // Setting E lets the same message through.
        m.E = true
        DispatchWrapper(InappViewTask(m, false, "d"), 0).run()
        assertTrue(m.shown)
        val attrs = m.h.window.attributes
        // Showing makes the window fullscreen and lets it draw into short-edge cutouts.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, attrs.layoutInDisplayCutoutMode)
    }

    @Test fun showViewAddsWebView() {
        val m = message()
        val web = View(m.h)
        // showView sets l to 1, hides e and attaches the given view to s.
        DispatchWrapper(InappViewTask(m, true, "d"), 0).showView(web)
        assertEquals(1, m.l)
        assertEquals(View.INVISIBLE, m.e.visibility)
        assertSame(m.s, web.parent)
        // A message with no activity, views or layout cannot host the view; the failure lands in
        // o_2.entries with this reason at index 2.
        DispatchWrapper(InappViewTask(m1_2(null, null, null, m.x), true, "d"), 0).showView(View(m.h))
        assertEquals(A0_2.DECORVIEW_OR_INSIDER_LAYOUT_NOT_SUITABLE_IN_CONTENT.a(), o_2.entries.last()[2])
    }

    @Test fun mergePendingEvents() {
        val core = core()
        // Merging folds l into k, with a rule for each value type.
        val q = core.g
        q.k["map"] = ConcurrentHashMap(mapOf("a" to 1))
        q.k["list"] = arrayListOf(1)
        q.k["s"] = "old"
        q.l["map"] = ConcurrentHashMap(mapOf("b" to 2))
        q.l["list"] = arrayListOf(2)
        q.l["s"] = "new"
        DispatchWrapper(core, 0).mergePendingEvents()
        // Maps are unioned: {a=1} plus {b=2}.
        assertEquals(mapOf("a" to 1, "b" to 2), q.k["map"])
        // Lists are concatenated, k's items first.
        assertEquals(listOf(1, 2), q.k["list"])
        // Any other value from l replaces the one in k.
        assertEquals("new", q.k["s"])
        // l is emptied after the merge.
        assertTrue(q.l.isEmpty())
    }

    @Test fun listValuesConvertedPerElement() {
        // Each element passes through the converter's B, which here appends a dot.
        val w = DispatchWrapper(object : S0_2 { override fun B(v: Any?) = "$v." }, 0)
        assertEquals(listOf("1.", "a."), w.v(JSONArray("[1,\"a\"]")))
        // Primitive int arrays are converted too.
        assertEquals(listOf("1.", "2."), w.v(intArrayOf(1, 2)))
        assertEquals(listOf("x."), w.v(listOf("x")))
        // A lone string is not a list, so v returns null.
        assertNull(w.v("s"))
    }

    @Test fun futureCallbacks() {
        // Mode 1 forwards success to the completer.
        val ok = CallbackToFutureAdapter.getFuture<Any?> { DispatchWrapper(it, 1).onSuccess("ok"); "ok" }
        assertEquals("ok", ok.get())
        val boom = RuntimeException()
        // Failure is forwarded with the same throwable as the future's cause.
        val failed = CallbackToFutureAdapter.getFuture<Any?> { DispatchWrapper(it, 1).onFailure(boom); "failed" }
        assertSame(boom, assertThrows(ExecutionException::class.java) { failed.get() }.cause)
        // Mode 0 around a future logs the failure under SurfaceProcessorNode and completes
        // nothing.
        DispatchWrapper(failed, 0).onFailure(boom)
        assertSame(boom, org.robolectric.shadows.ShadowLog.getLogsForTag("SurfaceProcessorNode").single().throwable)
        val out = ArrayList<CapturedImage>()
        val p = ImageProcessor(Executor { it.run() }) { out.add(it) }
        // Images reach the processor's callback only while it is not released.
        val w = DispatchWrapper(CallbackTask(p, null, null), 0)
        val image = CapturedImage()
        w.onSuccess(image)
        assertEquals(listOf(image), out)
        p.released.set(true)
        val late = CapturedImage()
        w.onSuccess(late)
        // After release, an incoming image is closed and not delivered.
        assertTrue(late.closed)
        assertEquals(1, out.size)
    }

    @Test fun lastPreparedStreamBuildsTracks() {
        val events = ArrayList<String>()
        val s1 = SampleStreamWrapper()
        val s2 = SampleStreamWrapper()
        val g = Array(3) { TrackGroup() }
        // The callback records which events reach the period.
        val period = StreamPeriod(object : StreamPeriod.Callback {
            override fun onSampleReady(period: StreamPeriod) { events += "sample" }
            override fun onPrepared(period: StreamPeriod) { events += "prepared" }
        }, s1, s2)
        val w = DispatchWrapper(period, 0)
        // Sample readiness is forwarded to the period's callback straight away.
        w.onSampleReady(s1)
        s1.trackGroups = TrackGroupArray(g[0], g[1])
        // s2 has no track groups yet, so the period stays unprepared.
        w.buildTrackArray()
        assertNull(period.trackGroups)
        s2.trackGroups = TrackGroupArray(g[2])
        // Once every stream has groups, the period concatenates them in stream order and reports
        // prepared once: 2 + 1 = 3 groups, with s2's group last.
        w.buildTrackArray()
        assertEquals(listOf("sample", "prepared"), events)
        assertEquals(3, period.trackGroups.length)
        assertSame(g[2], period.trackGroups.get(2))
    }

    @Test fun audioSinkErrorPostedOnHandler() {
        val got = ArrayList<Exception>()
        val e = Exception("sink")
        // The error is posted through the renderer's handler.
        DispatchWrapper(AudioRenderer(Handler(Looper.getMainLooper()), AudioListener { got += it }), 0).onAudioSinkError(e)
        // With no handler the error is dropped, so only one copy arrives.
        DispatchWrapper(AudioRenderer(null, AudioListener { got += it }), 0).onAudioSinkError(e)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(e), got)
    }

    @Test fun imageCapabilityBySdk() {
        val w = DispatchWrapper(0)
        // Sets the static SDK level before each query; it is restored at the end because other
        // tests read it.
        fun cap(mime: String?, sdk: Int = 35): Int { Strings.sdkInt = sdk; return w.getImageCapability(TrackFormat(mime)) }
        // At level 35, PNG gets 4, GIF gets 1, and non-image or missing types get 0.
        assertEquals(listOf(4, 1, 0, 0), listOf(cap("image/png"), cap("image/gif"), cap("video/mp4"), cap(null)))
        // AVIF needs level 34 and HEIC or HEIF level 26 to get 4; below that they get 1.
        assertEquals(listOf(4, 1, 4, 1), listOf(cap("image/avif", 34), cap("image/avif", 33), cap("image/heic", 26), cap("image/heif", 25)))
        Strings.sdkInt = android.os.Build.VERSION.SDK_INT
    }
}
