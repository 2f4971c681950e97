package app.dispatch

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.os.Looper
import android.view.Surface
import android.view.View
import android.webkit.*
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.DefaultSpecialEffectsController as D
import androidx.fragment.app.Fragment
import androidx.fragment.app.SpecialEffectsController
import app.work.db.ExecutorHolder
import callbacks.ActivityCallback
import camera.WorkRequest
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.crypto.tink.internal.QueueTracker
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.gson.internal.UnsafeAllocator
import com.sun.net.httpserver.HttpServer
import com.useinsider.insider.*
import components.*
import executors.TaskExecutor
import futures.ResultFuture
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import keys.KeyEntry
import lists.ResponseBuilder
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers
import queue.*
import request.*
import requesterrors.*
import resources.ResourceSlot
import shared.*
import views.*
import work.*
import java.net.InetSocketAddress
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    private fun run(x: Any?, y: Any?, z: Any?, id: Int) = DispatchRunnable(x, y, z, id).run()

    @Test
    fun kind0PassesSurfacePreparedToHeldCallback() {
        val got = mutableListOf<Any>()
        val cb = object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {}
            override fun onConfigureFailed(s: CameraCaptureSession) {}
            override fun onSurfacePrepared(s: CameraCaptureSession, surface: Surface) { got += s; got += surface }
        }
        val session = UnsafeAllocator.INSTANCE.newInstance(
            Class.forName("android.hardware.camera2.impl.CameraCaptureSessionImpl")) as CameraCaptureSession
        val surface = Surface(SurfaceTexture(0))
        run(CaptureHolder(cb), session, surface, 0)
        assertEquals(listOf<Any>(session, surface), got)
    }

    @Test
    fun kind1CompletesOnceWithPayloadOrError() {
        val log = mutableListOf<String>()
        var fail = false
        val handler = object : RequestHandler {
            override fun dispatch(r: ServiceRequest, p: Bundle?) { if (fail) throw RequestException("down") }
            override fun complete(r: ServiceRequest, p: Bundle?, e: RequestException?) { log += "${r.name} ${p?.getString("k")} ${e?.message}" }
        }
        val b = Bundle().apply { putString("k", "v") }
        run(handler, ServiceRequest("a"), b, 1)
        fail = true
        run(handler, ServiceRequest("b"), b, 1)
        assertEquals(listOf("a v null", "b null down"), log)
    }

    @Test
    fun kind2ReportsFailureDetails() {
        val log = mutableListOf<String>()
        var error: Exception? = null
        val d = object : RequestDispatcher {
            override fun dispatch(r: ServiceRequest, p: Bundle?) {}
            override fun finish(r: ServiceRequest, p: Bundle?) { error?.let { throw it } ; log += "finished" }
            override fun fail(r: ServiceRequest, c: Int?, d: String?, s: String?) { log += "$c|$d|$s" }
        }
        run(d, ServiceRequest("a"), null, 2)
        error = RequestFailure(FailureInfo(404, "missing", "NOT_FOUND"))
        run(d, ServiceRequest("a"), null, 2)
        error = RequestException("plain")
        run(d, ServiceRequest("a"), null, 2)
        assertEquals(listOf("finished", "404|Error 404: missing|NOT_FOUND", "null|plain|null"), log)
    }

    @Test
    fun kind3RemovesOnlySameJobAndNotifiesListeners() {
        val wp = WorkProcessor(null, null)
        @Suppress("UNCHECKED_CAST")
        val jobs = WorkProcessor::class.java.getDeclaredField("jobs").apply { isAccessible = true }.get(wp) as MutableMap<String, JobSpec>
        val heard = mutableListOf<String>()
        wp.listeners.add(JobListener { k: JobKey, r: Boolean -> heard += "${k.id}=$r" })
        val job = JobSpec("w1")
        jobs["w1"] = job
        run(wp, ResultFuture().apply { set(false) }, job, 3)
        val newer = JobSpec("w1")
        jobs["w1"] = newer
        run(wp, ResultFuture().apply { setException(IllegalStateException()) }, job, 3)
        assertSame(newer, wp.findJob("w1"))
        assertEquals(listOf("w1=false", "w1=true"), heard)
    }

    @Test
    fun kinds4And5RunOnQueue() {
        val ran = mutableListOf<String>()
        val submitted = mutableListOf<WorkRequest>()
        val main = TaskQueue(Looper.getMainLooper()) { submitted += it }
        run(main, Runnable { ran += "y" }, Runnable { ran += "z" }, 4)
        run(TaskQueue(null) { throw IllegalStateException("full") }, Runnable { ran += "y" }, Runnable { ran += "z" }, 4)
        assertEquals(listOf("y", "z"), ran)
        val req = WorkRequest("r")
        val ok = CallbackToFutureAdapter.getFuture<Any?> { run(main, req, it, 5); "t" }
        assertEquals(null, ok.get())
        assertSame(req, submitted.single())
        val bad = CallbackToFutureAdapter.getFuture<Any?> { run(TaskQueue(null) { throw IllegalStateException("full") }, req, it, 5); "t" }
        assertEquals("full", runCatching { bad.get() }.exceptionOrNull()!!.cause!!.message)
    }

    @Test
    fun kinds6And7And8StoreEntryTrackQueueAndRunTask() {
        val store = EntryStore()
        val source = EntrySource("s")
        run(store, source, SimpleEntry("k", 1), 6)
        assertEquals(1, store.values["k"]); assertSame(source, store.sources["k"])

        val state = ComponentState().apply { config = "cfg" }
        val qt = QueueTracker(ResourceSlot("slot"))
        val a = KeyEntry("a"); val sel = KeyEntry("sel")
        run(ComponentHolder(state, ComponentTracker(state, qt)), ResponseBuilder().add(a).add(KeyEntry("b")), sel, 7)
        assertEquals(listOf(a, KeyEntry("b")).map { it.key }, (qt.queue as List<*>).map { (it as KeyEntry).key })
        assertSame(a, qt.head); assertSame(sel, qt.selected); assertEquals("cfg", qt.state)
        val found = qt.current as QueueTracker.Current
        assertSame(state, found.resource); assertSame(a, found.head)
        run(ComponentHolder(state, ComponentTracker(state, qt)), ResponseBuilder(), KeyEntry("z"), 7)
        assertSame(sel, qt.selected); assertSame(found, qt.current); assertTrue((qt.queue as List<*>).isEmpty())

        val f = CallbackToFutureAdapter.getFuture<Any?> { run(TaskExecutor(Executor { r -> r.run() }), ActivityCallback { 42 }, it, 8); "t" }
        assertEquals(42, f.get())
    }

    @Test
    fun kinds9And10And19DriveViewsAndEffects() {
        val ctx = RuntimeEnvironment.getApplication()
        val group = FrameLayout(ctx); val child = View(ctx)
        group.addView(child); group.startViewTransition(child); group.removeView(child)
        val op = SpecialEffectsController.Operation(Fragment())
        val effect = D.AnimationEffect(D.AnimationInfo(op))
        op.effects.add(effect)
        run(group, child, effect, 9)
        assertTrue(op.isComplete); assertEquals(listOf(effect), op.completedEffects)

        var asked = ""
        val inOp = SpecialEffectsController.Operation(object : Fragment() { override fun getEnterTransitionCallback() = "in".also { asked = it } })
        val outOp = SpecialEffectsController.Operation(object : Fragment() { override fun getEnterTransitionCallback() = "out".also { asked = it } })
        run(inOp, outOp, D.TransitionEffect(true), 10); assertEquals("out", asked)
        run(inOp, outOp, D.TransitionEffect(false), 10); assertEquals("in", asked)

        val controller = ViewController()
        var item: Any? = null
        val src = object : ViewSource { override fun createItem() = item; override fun itemId() = "id1" }
        run(ViewBinder(BinderState(controller)), "k1", src, 19)
        assertEquals("k1", controller.currentKey); assertTrue(controller.renderer.rendered.isEmpty())
        item = "item"
        run(ViewBinder(BinderState(controller)), "k2", src, 19)
        assertEquals(listOf("item"), controller.renderer.rendered); assertEquals(false, controller.renderer.dirty)
    }

    @Test
    fun forwardsReachTheirStandIns() {
        val core = CrashlyticsCore()
        val boom = RuntimeException("boom")
        run(core, boom, mapOf("k" to "v"), 11)
        assertSame(boom, core.reports.single().throwable); assertEquals(mapOf("k" to "v"), core.reports.single().keys)

        val container = ConfigContainer(mapOf("a" to "1"), 5L)
        var got: Pair<String, ConfigContainer>? = null
        run(BiConsumer<String, ConfigContainer> { k, c -> got = k to c }, "a", container, 12)
        assertEquals("a" to container, got)

        val analytics = FlutterFirebaseAnalyticsPlugin()
        val t20 = TaskCompletionSource<Any?>()
        run(analytics, "user-7", t20, 20)
        assertEquals("user-7", analytics.userId); assertTrue(t20.task.isSuccessful)

        val app = FirebaseApp.initializeApp("fwd")
        val t21 = TaskCompletionSource<Any?>()
        run(FlutterFirebaseCorePlugin(), app, t21, 21)
        assertEquals(mapOf("name" to "fwd"), t21.task.result)

        val t22 = TaskCompletionSource<Any?>()
        run(FlutterFirebaseCrashlyticsPlugin(), t22, app, 22)
        assertEquals(true, (t22.task.result as Map<*, *>)["isCrashlyticsCollectionEnabled"])

        val config = FirebaseRemoteConfig.getInstance(app)
        run(mapOf("color" to "red"), config, TaskCompletionSource<Any?>(), 23)
        val t24 = TaskCompletionSource<Any?>()
        run(app, FirebaseRemoteConfigPlugin(), t24, 24)
        assertEquals(mapOf("color" to "red"), (t24.task.result as Map<*, *>)["parameters"])

        val messaging = FlutterFirebaseMessagingPlugin()
        val t25 = TaskCompletionSource<Any?>()
        run(messaging, mapOf("to" to "topic"), t25, 25)
        assertEquals(mapOf("to" to "topic"), messaging.sent.single()); assertTrue(t25.task.isComplete)

        val view = WebView(RuntimeEnvironment.getApplication())
        val compat = WebViewClientProxyApi.WebViewClientCompatImpl()
        val plain = WebViewClientProxyApi.WebViewClientImpl()
        val request = ReflectionHelpers.createNullProxy(WebResourceRequest::class.java)
        val cert = object : ClientCertRequest() {
            override fun getKeyTypes() = null; override fun getPrincipals() = null; override fun getHost() = "h"
            override fun getPort() = 1; override fun proceed(k: PrivateKey?, c: Array<X509Certificate>?) {}
            override fun ignore() {}; override fun cancel() {}
        }
        run(compat, view, cert, 26)
        run(compat, view, request, 27)
        run(plain, view, request, 28)
        assertEquals(listOf("onReceivedClientCertRequest", "shouldOverrideUrlLoading"), compat.events.map { it.name })
        assertSame(request, plain.events.single().request)
    }

    private fun manager(reg: ScheduleRegistry?, vararg c: InAppCampaign) = MessageManager().apply {
        scheduler = reg
        for (x in c) { campaigns[x.id] = x; messages[x.id] = Message(x.id, "m"); conditions[x.id] = TriggerCondition(listOf("open"), "all") }
    }

    @Test
    fun kind17PicksLowestPriorityLaterTieWins() {
        val got = mutableListOf<Message?>()
        val m = manager(null, InAppCampaign("a", 5, null), InAppCampaign("b", 2, null), InAppCampaign("c", 2, null), InAppCampaign("d", 1, null))
        m.conditions["d"] = TriggerCondition(listOf("buy", "open"), "all")
        run(m, MessageList().apply { events += "open" }, MessageCallback { got += it }, 17)
        assertEquals("c", got.single()!!.id)
        assertEquals(mapOf("a" to 1, "b" to 1, "c" to 1), m.evaluated)
        run(m, MessageList(), MessageCallback { got += it }, 17)
        assertEquals(null, got[1])
    }

    @Test
    fun kind17SchedulesTriggerOnceAndReleasesItOnMatch() {
        val timers = DelayedTasks(); val reg = ScheduleRegistry(timers)
        val got = mutableListOf<Message?>()
        val m = manager(reg, InAppCampaign("a", 5, null), InAppCampaign("b", 2, Trigger(listOf("buy"), "all", 60)))
        val events = MessageList().apply { events += "open" }
        run(m, events, MessageCallback { got += it }, 17)
        val timer = timers.tasks["b"]!!
        assertEquals(listOf("buy"), (reg.conditions["b"] as TriggerCondition).rules)
        assertEquals(1, reg.offsets["b"]); assertEquals(1, m.offsets["b"])
        run(m, events, MessageCallback { got += it }, 17)
        assertSame(timer, timers.tasks["b"]); assertTrue(got.isEmpty())
        events.events += "buy"
        run(m, events, MessageCallback { got += it }, 17)
        assertTrue(timer.isCancelled); assertTrue(reg.conditions.isEmpty())
        assertEquals("a", got.single()!!.id)
    }

    @Test
    fun kinds13And18FireTheDelayedCampaign() {
        val timers = DelayedTasks(); val reg = ScheduleRegistry(timers)
        val latch = CountDownLatch(1); val got = mutableListOf<Message?>()
        val m = manager(reg, InAppCampaign("b", 2, Trigger(listOf("buy"), "any", 0)))
        run(m, MessageList().apply { events += "open" }, MessageCallback { got += it; latch.countDown() }, 17)
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals("b", got.single()!!.id); assertTrue(reg.conditions.isEmpty()); assertTrue(timers.tasks.isEmpty())
        var ran = 0
        val task = DispatchRunnable(TaskQueue(null) {}, null, Runnable { ran++ }, 4)
        run(timers, "gone", task, 13)
        val k = timers.executor.schedule({}, 1, TimeUnit.HOURS)
        timers.tasks["k"] = k
        run(timers, "k", task, 13)
        assertEquals(1, ran); assertTrue(k.isCancelled); assertTrue(timers.tasks.isEmpty())
        timers.tasks["k"] = timers.executor.schedule({}, 1, TimeUnit.HOURS)
        run(timers, "k", DispatchRunnable("x", null, null, 16), 13)
        assertTrue(Insider.Instance.exceptions.last() is ClassCastException)
    }

    @Test
    fun kinds14And16HandProductAndMessage() {
        val product = InsiderProduct("p1", "n", arrayOf("t"), "u", 1.0, "USD")
        run(Insider.Instance, "add", product, 14)
        assertSame(product, Insider.Instance.productActions.last()[1])
        val m = manager(null, InAppCampaign("a", 1, null)).apply { eventCount = 3 }
        val got = mutableListOf<Message?>()
        run(m, "a", MessageConsumer { got += it }, 16)
        run(m, "zz", MessageConsumer { got += it }, 16)
        assertEquals(listOf("a", null), got.map { it?.id }); assertEquals(mapOf("a" to 3), m.evaluated)
    }

    @Test
    fun kind15SendsSessionStopToConfiguredEndpointThenStops() {
        val hits = mutableListOf<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex -> hits += ex.requestURI.path + " " + ex.requestBody.readBytes().decodeToString(); ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        try {
            val ctx = RuntimeEnvironment.getApplication()
            val url = "http://127.0.0.1:${server.address.port}"
            val prefs = ctx.getSharedPreferences("insider", 0)
            prefs.edit().putString("insider_session_stop", "$url/stop").putString("insider_session_custom_stop", "$url/custom").commit()
            var done = 0
            run(ExecutorHolder(ctx, 15), JSONObject().put("udid", "u1"), Stopper { done++ }, 15)
            prefs.edit().putString("insider_custom_endpoint", "true").commit()
            run(ExecutorHolder(ctx, 15), JSONObject().put("udid", "u2"), Stopper { done++ }, 15)
            assertEquals(listOf("/stop {\"udid\":\"u1\"}", "/custom {\"udid\":\"u2\"}"), hits)
            assertEquals(2, done)
        } finally {
            server.stop(0)
        }
    }
}
