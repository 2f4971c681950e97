/*
 * Checks CallbackAdapter, which wraps one target and a kind number and acts as whatever callback
 * the called method implies. The methods cover codec scoring, caption output, model file loading,
 * object construction, input content commit, and many task, result and listener forwards. Each
 * assertion wraps a target in a new adapter, calls one method, and inspects what the target
 * recorded or what the method returned. The model test writes binary files with modelFile and
 * serves rules from a LocalServer, polling the main looper until remote rules arrive.
 */
package app.dispatch2

import android.content.ClipDescription
import android.net.Uri
import android.os.Looper
import android.view.ContentInfo
import android.view.inputmethod.InputContentInfo
import androidx.concurrent.futures.CallbackToFutureAdapter
import codec.CodecInfo
import com.google.android.datatransport.runtime.scheduling.jobscheduling.*
import com.google.android.datatransport.runtime.scheduling.persistence.*
import com.google.android.gms.tasks.*
import com.google.firebase.crashlytics.internal.*
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.remoteconfig.internal.*
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.sessions.*
import com.useinsider.insider.e1_2
import dev.fluttercommunity.workmanager.BackgroundWorker
import extractor.SampleOutput
import inputcontent.*
import io.flutter.embedding.android.KeyboardManager
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore as Core
import media.TrackFormat
import mediautil.ParsableBuffer
import ml.*
import java.io.File
import java.lang.reflect.Proxy
import java.nio.*
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import reader.SeiReader
import widget.ContentEditText

@RunWith(RobolectricTestRunner::class)
class CallbackAdapterTest {
    /**
     * Boom's initializer always throws, which shows how construct reports a failing constructor.
     * Plain's initializer sets x to 5 only when a constructor runs.
     */
    class Boom { init { throw IllegalStateException("boom") } }
    class Plain { val x = 5 }

    @Test
    fun scoreMatchesMimeOrAlternativeAndSupport() {
        val hevc = CodecInfo("video/hevc", 1920, 1080)
        // The same MIME type within the codec's 1920×1080 scores 1. Dolby Vision with codec string
        // dvhe.05 is matched to this HEVC codec and also scores 1. 3840×2160 exceeds the codec's
        // size and scores 0.
        assertEquals(1, CallbackAdapter(TrackFormat("video/hevc", null, 1280, 720), 0).score(hevc))
        assertEquals(1, CallbackAdapter(TrackFormat("video/dolby-vision", "dvhe.05", 1280, 720), 0).score(hevc))
        assertEquals(0, CallbackAdapter(TrackFormat("video/hevc", null, 3840, 2160), 0).score(hevc))
    }

    @Test
    fun consumeWritesCaptionsToEveryOutput() {
        val got = ArrayList<String>()
        val output = object : SampleOutput {
            override fun sampleData(data: ParsableBuffer, length: Int) { got.add(data.data.copyOfRange(data.position, data.position + length).joinToString(",")) }
            override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int) { got.add("$timeUs/$flags/$size") }
        }
        val sei = intArrayOf(4, 13, 0xB5, 0, 0x31, 0x47, 0x41, 0x39, 0x34, 3, 0x41, 0xFF, 0xFC, 0x94, 0x20).map { it.toByte() }
        // consume at time 7 writes three caption bytes and then metadata 7/1/3 (time, flags, size)
        // to each output. The same output is passed twice, so that pair appears twice.
        CallbackAdapter(SeiReader(arrayOf(output, output)), 0).consume(7L, ParsableBuffer(sei.toByteArray()))
        assertEquals(List(2) { listOf("-4,-108,32", "7/1/3") }.flatten(), got)
    }

    /**
     * Writes a little-endian int holding the JSON header's length, then the header naming tensor
     * shapes, then eight floats (32 bytes: 2 bias and 6 kernel values). cut drops that many
     * trailing bytes to produce a truncated file.
     */
    private fun modelFile(cut: Int, json: ByteArray = """{"dense/kernel":[3,2],"dense/bias":[2]}""".toByteArray()): File {
        val buf = ByteBuffer.allocate(4 + json.size + 32).order(ByteOrder.LITTLE_ENDIAN).putInt(json.size).put(json)
        floatArrayOf(0.5f, -1f, 1f, 2f, 3f, 4f, 5f, 6f).forEach { buf.putFloat(it) } // bias, then kernel (sorted names)
        return File.createTempFile("model", "").apply { writeBytes(buf.array().copyOf(buf.capacity() - cut)) }
    }

    @Test
    fun onFileReadyBuildsModelAndRunsRules() {
        // A rule file for ads version 3 already exists, so the local task takes its rules from
        // disk instead of from its URL.
        File(ModelStore.directory(), "ads_3_rule").writeText("local rule")
        app.concurrent.LocalServer(mapOf("/rule" to "200 served rule")).use { srv ->
            val local = ModelTask("ads", "3", srv.url("/unused"))
            val remote = ModelTask("push", "1", srv.url("/rule"))
            CallbackAdapter(arrayListOf(local, remote), 0).onFileReady(modelFile(0))
            assertEquals("local rule", local.rules)
            // The kernel rows are [1,2], [3,4] and [5,6], and the bias is [0.5,-1]. Input [1,0,0]
            // picks out [1,2], and adding the bias gives [1.5, 1].
            assertArrayEquals(floatArrayOf(1.5f, 1f), local.model!!.predict(floatArrayOf(1f, 0f, 0f)), 0f)
            // Remote rules arrive asynchronously, so the loop idles the main looper and waits
            // about five seconds at most.
            for (i in 0 until 500) { shadowOf(Looper.getMainLooper()).idle(); if (remote.rules != null) break; Thread.sleep(10) }
            assertEquals("served rule", remote.rules)
        }
        val late = ModelTask("late", "1", null)
        // Cutting 4 bytes leaves the last float incomplete, and no model is set.
        CallbackAdapter(arrayListOf(late), 0).onFileReady(modelFile(4))
        assertNull(late.model)
        safety.CrashShield.handle(Throwable(), PredictionModel::class.java) // no aliases: file names are kept
        val plain = ModelTask("plain", "1", null)
        // Dotted tensor names such as "dense.weight" also yield a model.
        CallbackAdapter(arrayListOf(plain), 0).onFileReady(modelFile(0, """{"dense.weight":[3,2],"dense.bias":[2]}""".toByteArray()))
        assertNotNull(plain.model)
    }

    @Test
    fun constructUsesConstructorOrAllocator() {
        // Kind 17 with a Constructor invokes it, so x is 5. A throwing constructor surfaces with
        // the original exception as its cause.
        assertEquals(5, (CallbackAdapter(Plain::class.java.getDeclaredConstructor(), 17).construct() as Plain).x)
        val e = runCatching { CallbackAdapter(Boom::class.java.getDeclaredConstructor(), 17).construct() }.exceptionOrNull()!!
        assertEquals("boom", e.cause!!.message)
        assertEquals(0, (CallbackAdapter(Plain::class.java, 3).construct() as Plain).x) // no constructor ran
    }

    @Test
    fun commitContentHandsTheClipToTheView() {
        val view = ContentEditText(RuntimeEnvironment.getApplication())
        var got: ContentInfo? = null
        // The listener keeps the payload and returns null, which means it consumed all of it.
        view.setOnReceiveContentListener(arrayOf("image/*")) { _, p -> got = p; null }
        val info = InputContentInfo(Uri.parse("content://img/1"), ClipDescription("pic", arrayOf("image/png")), Uri.parse("https://l/1"))
        // A successful commit returns true and delivers content with source SOURCE_INPUT_METHOD.
        // The content URI becomes the clip item, and the link URI and original InputContentInfo
        // come along in the extras.
        assertTrue(CallbackAdapter(view, 0).commitContent(e1_2(PlatformInputContent(info)), 1, null))
        assertEquals(ContentInfo.SOURCE_INPUT_METHOD, got!!.source)
        assertEquals("content://img/1 https://l/1", "${got!!.clip.getItemAt(0).uri} ${got!!.linkUri}")
        assertSame(info, got!!.extras!!.get("androidx.core.view.extra.INPUT_CONTENT_INFO"))
        // A permission request that throws SecurityException makes commitContent return false.
        val denied = object : InputContentSource by PlatformInputContent(info) { override fun requestPermission() = throw SecurityException() }
        assertFalse(CallbackAdapter(view, 0).commitContent(e1_2(denied), 1, null))
        val web = object : InputContentSource by PlatformInputContent(info) { override fun getContentUri() = Uri.parse("https://t/1") }
        val sdk = android.os.Build.VERSION::class.java
        ReflectionHelpers.setStaticField(sdk, "SDK_INT", 30) // below 31 the view takes the clip's text
        // The finally restores SDK 35 so later code runs at the default level.
        try { assertTrue(CallbackAdapter(view, 0).commitContent(e1_2(web), 0, null)) } finally { ReflectionHelpers.setStaticField(sdk, "SDK_INT", 35) }
        assertEquals("https://t/1", view.text.toString())
    }

    @Test
    fun forwardsReachTheirTargets() {
        val out = ArrayList<Any?>()
        // The logger serialises the event as JSON bytes with the keys event_type, session_id and
        // timestamp_us.
        out.add(String(CallbackAdapter(EventGDTLogger(), 0).apply(SessionEvent("start", "s1", 9)) as ByteArray))
        // Kinds 4 to 6 return 1 from the event store, the dropped-event map with Long values, and
        // 1 for the single pending upload.
        out.add(CallbackAdapter(EventStore(9).apply { events["old"] = 0; events["new"] = Long.MAX_VALUE }, 4).execute())
        out.add(CallbackAdapter(ClientHealthMetricsStore().apply { droppedEvents["fl"] = 2 }, 5).execute())
        out.add(CallbackAdapter(Uploader().apply { pending.add("e") }, 6).execute())
        val init = WorkInitializer().apply { pendingBackends.add("cct") }
        // Kind 0 schedules the initializer's pending backends, which are read back from
        // init.scheduled.
        CallbackAdapter(init, 0).execute()
        val proxy = CrashlyticsNativeComponentDeferredProxy()
        // Kind 8 hands the provided value to the proxy as its available native component. The
        // listener adapter subscribes and receives the namespace "firebase".
        CallbackAdapter(proxy, 8).handle { "native" }
        CallbackAdapter(CrashlyticsRemoteConfigListener { }, 0).handle { FirebaseRemoteConfigInterop { ns, _ -> out.add(ns) } }
        out.addAll(listOf(init.scheduled, proxy.availableNativeComponent))
        assertEquals(listOf("""{"event_type":"start","session_id":"s1","timestamp_us":9}""", 1, mapOf("fl" to 2L), 1, "firebase", listOf("cct"), "native"), out)

        out.clear()
        // Reply sinks that record their first argument (an error's message).
        fun <T> sink(c: Class<T>): T = c.cast(Proxy.newProxyInstance(c.classLoader, arrayOf(c)) { _, _, a -> out.add(a[0].let { (it as? Throwable)?.message ?: it }) })
        // A failed task passes its exception's message to the reply, and a successful one passes
        // its result.
        CallbackAdapter(sink(Core.VoidResult::class.java), 22).onComplete(Tasks.forException(Exception("bad")))
        CallbackAdapter(sink(Core.Result::class.java), 23).onComplete(Tasks.forResult("core"))
        CallbackAdapter(sink(MethodChannel.Result::class.java), 0).onComplete(Tasks.forResult("crash"))
        CallbackAdapter(KeyboardManager.Responder.OnKeyEventHandledCallback { out.add(it) }, 0).onFrameworkResponse(true)
        CallbackAdapter(callbacks.InsiderIdListener { out.add(it) }, 0).onSuccess("u-1")
        val response = ConfigFetchHandler.FetchResponse()
        // then returns a task whose result is the same response object.
        out.add(CallbackAdapter(response, 0).then(ConfigContainer()).result === response)
        val worker = BackgroundWorker()
        // The adapter acts as the resolver, so the future completes once the worker's j is set.
        val work = CallbackToFutureAdapter.getFuture(CallbackAdapter(worker, 0))
        worker.j.set("done")
        out.add(work.get())
        assertEquals(listOf("bad", "core", "crash", true, "u-1", true, "done"), out)

        val coordinator = SessionReportingCoordinator()
        val latch = CountDownLatch(1)
        val next = SuccessContinuation<Any?, Any?> { Tasks.forResult("after $it") }
        // Kind 10 sends the task's result as a report and returns true. Kind 11 counts the latch
        // down, kind 12 runs the Runnable, and kind 13 applies the continuation to the result.
        assertEquals(true, CallbackAdapter(coordinator, 10).then(Tasks.forResult<Any?>("report")))
        CallbackAdapter(latch, 11).then(Tasks.forResult<Any?>(null))
        CallbackAdapter(Runnable { out.add("ran") }, 12).then(Tasks.forResult<Any?>(null))
        assertEquals("after x", (CallbackAdapter(next, 13).then(Tasks.forResult<Any?>("x")) as Task<*>).result)
        // Kind 0 wrapping a task returns false when handed a failed task.
        assertEquals(false, CallbackAdapter(Tasks.forResult(1), 0).then(Tasks.forException<Any?>(Exception())))
        assertEquals(listOf("report", 0L, "ran"), listOf(coordinator.sentReports.single(), latch.count, out.last()))
        // invoke accepts a SourceListener and fails for any other argument, here a String.
        CallbackAdapter(null, 0).invoke(object : SourceListener {})
        assertTrue(runCatching { CallbackAdapter(null, 0).invoke("not a listener") }.isFailure)
    }
}
