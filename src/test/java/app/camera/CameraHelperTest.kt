/*
 * Robolectric tests for CameraHelper, whose constructor overloads each set up a different job.
 * These jobs are recommendation logging and click recording, filter building, program table
 * parsing, deletable span removal, glyph checks, focus search, card padding, state dispatch,
 * completer results and camera access. Each test builds the helper from the overload it needs,
 * calls one method and checks the collaborator it passed in or the shared SDK instance. Camera
 * tests register fake cameras on the shadowed CameraManager and idle the main looper, so posted
 * callbacks run before the assertions.
 */
package app.camera

import android.graphics.Paint
import android.graphics.Rect
import android.hardware.camera2.*
import android.os.Handler
import android.os.Looper
import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import app.camera.host.CameraHost
import app.dispatch.*
import app.media.parse.*
import app.media.reader.SectionReader
import app.media.ts.*
import app.text.emoji.*
import app.text.table.Table
import app.ui.focus.FocusSearch
import app.ui.list.*
import app.work.db.ExecutorHolder
import app.work.future.ResultFuture
import app.work.model.*
import com.useinsider.insider.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.*
import org.robolectric.shadows.*
import java.nio.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class CameraHelperTest {
    // A getter, so each use reads the application Robolectric set up for the running test.
    private val ctx get() = RuntimeEnvironment.getApplication()
    // Fixture product; the tests check its id p1, name Shoe and price 9.5 in the logged data.
    private fun product() = InsiderProduct("p1", "Shoe", arrayOf("a", "b"), "http://img", 9.5, "TRY")

    @Test fun recommendationLogAndEvent() {
        val insider = Insider.Instance
        // One call both appends a recommendation log map and records a mobile_recommendation_log
        // event carrying the request URL and product name.
        CameraHelper.sendRecommendationLog(3, product().setGroupCode("g"), "view", "http://u")
        val log = insider.recommendationLogs.last()
        assertEquals(listOf(3, "view", "p1", "g", 9.5), listOf(log["recommendation_id"], log["action"], log["product_id"], log["groupcode"], log["price"]))
        val event = insider.events.last()
        assertEquals("mobile_recommendation_log", event.name)
        assertEquals(listOf("http://u", "Shoe"), listOf(event.parameters["request_url"], event.parameters["name"]))
        // With a null URL, the event leaves out the request_url key instead of storing null.
        CameraHelper.logRecommendationEvent(4, null, "x", null)
        assertFalse(insider.events.last().parameters.containsKey("request_url"))
    }

    @Test fun recordClick() {
        val h = CameraHelper(12)
        // Seeds the helper's id list with 7. Of the clicks 7, 8 and 7 below, only 7 counts: it
        // lands once in the set but is logged twice, hence before + 2.
        @Suppress("UNCHECKED_CAST") (h.secondary as ArrayList<Int>).add(7)
        val before = Insider.Instance.recommendationLogs.size
        // With nothing recorded yet, the result is null, not an empty set.
        assertNull(h.getRecordedIds(product()))
        h.recordClick(7, product()); h.recordClick(8, product()); h.recordClick(7, product())
        assertEquals(setOf(7), h.getRecordedIds(product()))
        assertEquals("click", Insider.Instance.recommendationLogs.last()["action"])
        assertEquals(before + 2, Insider.Instance.recommendationLogs.size)
    }

    @Test fun buildFilter() {
        val h = CameraHelper(13)
        assertNull(h.buildFilter())
        @Suppress("UNCHECKED_CAST") val rules = h.secondary as ArrayList<Any>
        // Values are trimmed and turned into strings, and null and empty entries are dropped: [" a
        // ", null, "", 5] becomes [a, 5].
        rules.add(V0_2("brand", mutableListOf<Any?>(" a ", null, "", 5), "str"))
        rules.add(V0_2("size", mutableListOf<Any?>("L"), "str"))
        h.primary = X0_2.EQUAL
        // EQUAL builds one R0_2 from the first rule only, brand.
        val eq = h.buildFilter() as R0_2
        assertEquals(listOf("brand", listOf("a", "5"), "str"), listOf(eq.field, eq.values.values, eq.type))
        h.primary = X0_2.AND
        // AND wraps one filter per rule in an I0_2 of kind 0; OR, below, gives kind 1.
        val and = h.buildFilter() as I0_2
        assertEquals(listOf(0, "size"), listOf(and.kind, (and.filters[1] as R0_2).field))
        h.primary = X0_2.OR
        assertEquals(1, (h.buildFilter() as I0_2).kind)
        // An empty rule list gives null again, whatever the operator.
        rules.clear()
        assertNull(h.buildFilter())
    }

    @Test fun partnerNameChange() {
        val core = l_2(ctx)
        CameraHelper("partnerX", core).a()
        // a() ends the session with the partner-name-change reason and stores the new name.
        assertEquals(listOf(t0_2.SESSION_STOP_REQUEST_REASON_PARTNER_NAME_CHANGE), core.sessionStops)
        assertEquals("partnerX", core.partnerName)
    }

    @Test fun programTable() {
        // Builds a demuxer in the given mode, with a section reader at key 0, and feeds one
        // program table section through processTransportPacket.
        fun read(mode: Int): Demuxer {
            val d = Demuxer(mode)
            d.streams.put(0, Stream(SectionReader(d, 0)))
            val section = byteArrayOf(0, 0xB0.toByte(), 0x11, 0, 1, 0xC1.toByte(), 0, 0,
                0, 0, 0xE0.toByte(), 0x10, 0, 1, 0xE1.toByte(), 0, 0, 2, 0xE1.toByte(), 0, 0, 3, 0xE0.toByte(), 0x42)
            CameraHelper(BitReader(ByteArray(4)), d).processTransportPacket(TransportPacket(section))
            return d
        }
        val d = read(0)
        // In mode 0, the reader at key 0 is gone and two streams remain, keyed 0x42 and 0x100; the
        // stream at 0x42 gets a reader for that pid.
        assertEquals(listOf(2, 0x42, 0x100), listOf(d.streamCount, d.streams.keyAt(0), d.streams.keyAt(1)))
        assertEquals(0x42, d.streams.get(0x42).reader.pid)
        // Mode 2 keeps the reader at key 0.
        assertNotNull(read(2).streams.get(0))
        for ((id, flags) in listOf(2 to 0xB0, 0 to 0x30)) { // another table, or no section syntax
            val other = Demuxer(0)
            CameraHelper(BitReader(ByteArray(4)), other).processTransportPacket(TransportPacket(byteArrayOf(id.toByte(), flags.toByte(), 0, 0, 0, 0, 0, 0, 0, 1, 0xE1.toByte(), 0)))
            // Either section is ignored, so no stream is counted.
            assertEquals(0, other.streamCount)
        }
    }

    @Test fun deleteSpanAtCursor() {
        fun del(start: Int, end: Int, back: Boolean, meta: Int = 0): String {
            val e = SpannableStringBuilder("ab:-)cd")
            e.setSpan(DeletableSpan(), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            Selection.setSelection(e, start, end)
            CameraHelper.deleteSpanAtCursor(e, KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, meta), back)
            return e.toString()
        }
        // A backward delete at 2, or from inside the span at 3, removes the whole span, and so
        // does a forward delete at 5. The opposite direction at each edge, Shift held, or a 2..5
        // selection leaves the text as it is.
        assertEquals(listOf("abcd", "ab:-)cd", "abcd", "ab:-)cd", "abcd", "ab:-)cd", "ab:-)cd"),
            listOf(del(2, 2, true), del(2, 2, false), del(5, 5, false), del(5, 5, true), del(3, 3, true),
                del(3, 3, true, KeyEvent.META_SHIFT_ON), del(2, 5, true)))
    }

    @Test fun hasGlyph() {
        val buf = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putShort(0, 4).putShort(2, 4).putInt(4, 4)
        val paint = Paint()
        val h = CameraHelper(null, TextRenderer(paint))
        val ref = GlyphRef(Table(buf, 4))
        // The answer depends on the paint, so the test computes it instead of assuming the glyph
        // exists.
        val present = paint.hasGlyph("b")
        assertEquals(present, h.hasGlyph("abc", 1, 2, ref))
        // A fresh ref stores its result: 2 when the paint has the glyph for "b" (offsets 1 to 2),
        // else 1.
        assertEquals(if (present) 2 else 1, ref.state)
        val cached = GlyphRef(Table(buf, 4)).apply { state = 1 }
        // States 1 and 2 answer false and true from the cached state alone, whatever the paint
        // holds.
        assertFalse(h.hasGlyph("abc", 1, 2, cached))
        assertTrue(h.hasGlyph("abc", 1, 2, GlyphRef(Table(buf, 4)).apply { state = 2 }))
    }

    @Test fun findNextFocus() {
        val box = object : ViewGroup(ctx) { override fun onLayout(c: Boolean, l: Int, t: Int, r: Int, b: Int) {} }
        // The box spans 0..200 with 10 px side padding, so its content runs from 10 to 190.
        box.setPadding(10, 0, 10, 0)
        box.layout(0, 0, 200, 100)
        fun child(l: Int, r: Int, inset: Int = 0) = View(ctx).also {
            box.addView(it, LayoutParams(r - l, 10).apply { insets.left = inset; leftMargin = inset })
            it.layout(l, 0, r, 10)
        }
        // partly crosses the left padding edge and inside sits fully within the content. edge
        // starts at 14 with a 3 px inset and margin, and the fourth child runs past 190 at
        // 195..230.
        val partly = child(0, 20); val inside = child(30, 60); val edge = child(14, 40, 3); child(195, 230)
        // pref and acc pack FocusSearch comparison flags into 4-bit fields, shifted by 0, 4, 8 and
        // 12.
        val pref = (FocusSearch.GT or FocusSearch.EQ) or ((FocusSearch.LT or FocusSearch.EQ) shl 12)
        val acc = (FocusSearch.LT shl 4) or (FocusSearch.GT shl 8)
        val h = CameraHelper(FocusState(0, ListLayout(box)))
        // Over 0..4, a child matching pref (inside) wins; with pref 0, the next call settles on
        // edge instead.
        assertSame(inside, h.findNextFocus(0, 4, pref, acc))
        assertSame(edge, h.findNextFocus(0, 4, 0, acc))
        // From 2 toward -1, the search finds partly.
        assertSame(partly, h.findNextFocus(2, -1, 0, acc))
        assertNull(h.findNextFocus(2, 3, pref, 0))
        assertSame(partly, h.findNextFocus(0, 1, pref, acc))
        // Searching 3..4, where only the overhanging child lies, finds nothing.
        assertNull(h.findNextFocus(3, 4, pref, acc))
    }

    @Test fun cardPadding() {
        val card = CardView(ctx).apply { c.set(1, 2, 3, 4) }
        CameraHelper(null, card).setCardPadding(10, 20, 30, 40)
        // The given rect is stored in d, and each padding side is that value plus the matching
        // side of c; for example, left is 10 + 1 = 11.
        assertEquals(Rect(10, 20, 30, 40), card.d)
        assertEquals(listOf(11, 22, 33, 44), listOf(card.paddingLeft, card.paddingTop, card.paddingRight, card.paddingBottom))
    }

    @Test fun dispatchState() {
        val h = CameraHelper(4)
        val live = h.secondary as MutableLiveData<*>
        val future = h.primary as ResultFuture
        // A new kind-4 helper starts with IN_PROGRESS in its live data and an unfinished future.
        assertSame(State.IN_PROGRESS, live.value)
        assertFalse(future.isDone)
        val ok = SuccessState()
        h.dispatchState(ok)
        // A success state completes the future with that same object and can be read from the live
        // data straight away.
        assertSame(ok, future.get())
        assertSame(ok, live.value)
        val failed = CameraHelper(4)
        val boom = IllegalStateException("boom")
        failed.dispatchState(ErrorState(boom))
        // An error state fails the future, and get wraps the original exception as the cause.
        try { (failed.primary as ResultFuture).get(); fail() } catch (e: ExecutionException) { assertSame(boom, e.cause) }
    }

    @Test fun completerPair() {
        val timer = Executors.newSingleThreadScheduledExecutor()
        fun run(block: (CameraHelper) -> Unit): Pair<Any?, Boolean> {
            val timeout = timer.schedule({}, 1, TimeUnit.HOURS)
            // The attach block returns "t" as the future's tag; the helper gets the completer and
            // the pending one-hour timeout.
            val f = CallbackToFutureAdapter.getFuture<Any?> { block(CameraHelper(it, timeout)); "t" }
            return f.get() to timeout.isCancelled
        }
        val source = mutableListOf<Any>(1, 2)
        val ok = run { it.onSuccess(source) }
        source.add(3)
        // onSuccess resolves with a copy taken at that moment, since the 3 added afterwards does
        // not show; it also cancels the timeout.
        assertEquals(listOf(1, 2) to true, ok)
        // onFailure resolves with an empty list instead of failing, and also cancels the timeout.
        assertEquals(emptyList<Any>() to true, run { it.onFailure(RuntimeException()) })
        timer.shutdown()
    }

    private fun cameraHelper(): Pair<CameraHelper, CameraManager> {
        val manager = ctx.getSystemService(CameraManager::class.java)
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())
        // The handler is bound to the main looper, so camera callbacks wait until the test idles
        // it.
        val holder = ExecutorHolder().apply { handler = Handler(Looper.getMainLooper()) }
        return CameraHelper(ctx, holder) to manager
    }

    @Test fun characteristicsAndOpen() {
        val (h, manager) = cameraHelper()
        assertSame(manager.getCameraCharacteristics("0"), h.getCharacteristics("0"))
        val opened = mutableListOf<CameraDevice>()
        val hostRuns = mutableListOf<Runnable>()
        h.openCamera2("0", CameraHost { hostRuns.add(it); it.run() }, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) { opened.add(camera) }
            override fun onDisconnected(camera: CameraDevice) {}
            override fun onError(camera: CameraDevice, error: Int) {}
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("0"), opened.map { it.id })
        // onOpened reaches the callback once the looper idles, routed through the host exactly
        // once.
        assertEquals(1, hostRuns.size)
    }

    @Implements(CameraManager::class)
    class Denied : ShadowCameraManager() {
        /**
         * Both methods throw CameraAccessException, so the helper's error path runs.
         */
        @Implementation override fun getCameraCharacteristics(id: String): CameraCharacteristics = throw CameraAccessException(1)
        @Implementation fun openCamera(id: String, c: CameraDevice.StateCallback, x: Handler?): Unit = throw CameraAccessException(1)
    }

    @Config(shadows = [Denied::class])
    @Test fun accessDenied() {
        val h = CameraHelper(ctx, ExecutorHolder())
        // The helper rethrows the access failure as CameraDispatchException from both calls.
        assertThrows(CameraDispatchException::class.java) { h.getCharacteristics("0") }
        assertThrows(CameraDispatchException::class.java) { h.openCamera2("0", CameraHost { }, CameraStateCallback(CameraHost { }, null)) }
    }

    @Test fun availability() {
        val (h, manager) = cameraHelper()
        val heard = mutableListOf<String>()
        val listener = object : AvailabilityListener() {
            override fun onCameraAvailable(id: String) { heard.add("+$id") }
            override fun onCameraUnavailable(id: String) { heard.add("-$id") }
        }
        val host = CameraHost { it.run() }
        h.registerAvailability(host, listener)
        h.registerAvailability(host, listener)
        val holder = h.secondary as ExecutorHolder
        // Registering the same listener twice keeps a single entry in the holder's map.
        assertEquals(1, holder.availabilityMap.size)
        shadowOf(manager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(Looper.getMainLooper()).idle()
        h.unregisterAvailability(listener)
        shadowOf(manager).addCamera("2", ShadowCameraCharacteristics.newCameraCharacteristics())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(holder.availabilityMap.isEmpty())
        assertTrue(heard.contains("+1"))
        // After unregistering, the map is empty and camera 2 is never heard.
        assertFalse(heard.contains("+2"))
    }
}
