/*
 * Drives DispatchRunnable, built from three arguments and a kind number, through many of its
 * kinds. Each check confirms that a kind hands its arguments to the right receiver. Receivers
 * include camera and request callbacks, work and task queues, fragment effects and view binding.
 * Others are crash, config and plugin handlers, web view clients, in-app message selection and
 * scheduling, product actions and an HTTP session stop. Receivers record what they get in local
 * lists, which are compared afterwards. The message tests share the manager, events and camp
 * helpers, and the session test first points stored endpoints at a LocalServer.
 */
package app.dispatch

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.os.Looper
import android.view.*
import android.webkit.*
import android.widget.FrameLayout
import androidx.concurrent.futures.CallbackToFutureAdapter.getFuture
import androidx.fragment.app.*
import androidx.fragment.app.DefaultSpecialEffectsController as D
import androidx.fragment.app.SpecialEffectsController.Operation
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
import app.concurrent.LocalServer
import app.concurrent.endpoint
import com.useinsider.insider.*
import components.*
import executors.TaskExecutor
import futures.ResultFuture
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.*
import keys.KeyEntry
import lists.ResponseBuilder
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.util.ReflectionHelpers
import queue.*
import request.*
import requesterrors.*
import resources.ResourceSlot
import shared.*
import views.*
import work.*
import java.util.AbstractMap.SimpleEntry
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class DispatchRunnableTest {
    // Builds a DispatchRunnable and runs it on the calling thread, so every effect is visible when
    // this returns.
    private fun run(x: Any?, y: Any?, z: Any?, id: Int) = DispatchRunnable(x, y, z, id).run()
    private val ctx get() = RuntimeEnvironment.getApplication()
    @Test
    fun kind0PassesSurfacePrepared() {
        val got = mutableListOf<Any>()
        // The session is allocated without running a constructor. It is only compared by identity
        // with what onSurfacePrepared receives.
        val s = UnsafeAllocator.INSTANCE.newInstance(Class.forName("android.hardware.camera2.impl.CameraCaptureSessionImpl"))
        val f = Surface(SurfaceTexture(0))
        run(CaptureHolder(object : CameraCaptureSession.StateCallback() {
            override fun onConfigured(s: CameraCaptureSession) {}; override fun onConfigureFailed(s: CameraCaptureSession) {}
            override fun onSurfacePrepared(s: CameraCaptureSession, f: Surface) { got.addAll(listOf(s, f)) }
        }), s, f, 0)
        assertEquals(listOf(s, f), got)
    }
    @Test
    fun kinds1And2CompleteOnceOrFail() {
        val log = mutableListOf<String>()
        var err: RequestException? = null
        val h = object : RequestHandler, RequestDispatcher {
            override fun dispatch(r: ServiceRequest, p: Bundle?) { err?.let { throw it } }
            override fun complete(r: ServiceRequest, p: Bundle?, e: RequestException?) { log += "${p?.size()} ${e?.message}" }
            override fun finish(r: ServiceRequest, p: Bundle?) { log += "fin" }
            override fun fail(r: ServiceRequest, c: Int?, d: String?, s: String?) { log += "$c|$d|$s" }
        }
        // Each case runs kind 1 with an empty Bundle and kind 2 with null, adding two entries.
        // With no error they are "0 null" and "fin". A plain RequestException gives complete with
        // a null bundle, then fail with only its message. A RequestFailure also passes its code
        // 404 and "NF".
        for (e in listOf(null, RequestException("down"), RequestFailure(FailureInfo(404, "gone", "NF")))) {
            err = e; run(h, ServiceRequest(), Bundle(), 1); run(h, ServiceRequest(), null, 2)
        }
        assertEquals(listOf("0 null", "fin", "null down", "null|down|null", "null Error 404: gone", "404|Error 404: gone|NF"), log)
    }
    @Test
    fun kind3RemovesOnlySameJobAndNotifies() {
        val wp = WorkProcessor(null, null)
        @Suppress("UNCHECKED_CAST")
        val jobs = WorkProcessor::class.java.getDeclaredField("jobs").apply { isAccessible = true }.get(wp) as MutableMap<String, JobSpec>
        val heard = mutableListOf<String>()
        wp.listeners.add(JobListener { k, r -> heard += "${k.id}=$r" })
        val job = JobSpec("w")
        jobs["w"] = job
        // A finished future whose job is still the one in the map removes that job, and listeners
        // hear the future's value, false.
        run(wp, ResultFuture().apply { set(false) }, job, 3)
        assertEquals(null, wp.findJob("w"))
        // Another JobSpec with the same id stays in place. The failed future is reported to
        // listeners as true.
        jobs["w"] = JobSpec("w")
        run(wp, ResultFuture().apply { setException(Exception()) }, job, 3)
        assertNotNull(wp.findJob("w")); assertEquals(listOf("w=false", "w=true"), heard)
    }
    @Test
    fun kinds4To8QueueEntryTrackerTask() {
        val ran = mutableListOf<Any>()
        // The main queue's handler records whatever it is given, while the other queue's handler
        // always throws "full".
        val main = TaskQueue(Looper.getMainLooper()) { ran += it }
        val other = TaskQueue(null) { throw IllegalStateException("full") }
        // Across both queues, kind 4 adds only "y" and then "z" to ran, as the later check of ran
        // shows.
        for (q in listOf(main, other)) run(q, Runnable { ran += "y" }, Runnable { ran += "z" }, 4)
        val req = WorkRequest()
        // On the main-looper queue, kind 5 hands req to the handler and resolves the future with
        // null. On the other queue, the handler's exception fails the future with "full" as its
        // cause.
        assertEquals(null, getFuture<Any?> { run(main, req, it, 5) }.get())
        assertEquals("full", runCatching { getFuture<Any?> { run(other, req, it, 5) }.get() }.exceptionOrNull()!!.cause!!.message)
        assertEquals(listOf("y", "z", req), ran)
        // Kind 6 stores the entry, so key "k" maps to 1.
        val store = EntryStore().also { run(it, EntrySource(), SimpleEntry("k", 1), 6) }
        assertEquals(1, store.values["k"])
        val state = ComponentState().apply { config = "cfg" }
        val qt = QueueTracker(ResourceSlot())
        val a = KeyEntry(); val sel = KeyEntry()
        // Kind 7 makes the builder's first entry the tracker's head and the third argument its
        // selected entry. It also copies the state's config and wraps the state as current.
        run(ComponentHolder(state, ComponentTracker(state, qt)), ResponseBuilder().add(a).add(sel), sel, 7)
        assertSame(a, qt.head); assertSame(sel, qt.selected); assertEquals("cfg", qt.state)
        val found = qt.current as QueueTracker.Current
        assertSame(state, found.resource)
        // An empty builder leaves the selected entry and current as they were and leaves the queue
        // empty.
        run(ComponentHolder(state, ComponentTracker(state, qt)), ResponseBuilder(), a, 7)
        assertSame(sel, qt.selected); assertSame(found, qt.current); assertEquals(0, (qt.queue as List<*>).size)
        // Kind 8 runs the callback on the given executor, here inline, and resolves the future
        // with its value, 42.
        assertEquals(42, getFuture<Any?> { run(TaskExecutor { r -> r.run() }, ActivityCallback { 42 }, it, 8) }.get())
    }
    @Test
    fun kinds9And10And19ViewsAndEffects() {
        val group = FrameLayout(ctx); val child = View(ctx)
        val op = Operation(Fragment())
        val effect = D.AnimationEffect(D.AnimationInfo(op))
        op.effects.add(effect)
        // Kind 9 moves the effect into its operation's completed effects.
        run(group, child, effect, 9)
        assertEquals(listOf(effect), op.completedEffects)
        var asked = ""
        fun op(n: String) = Operation(object : Fragment() { override fun getEnterTransitionCallback() = n.also { asked = it } })
        // Kind 10 asks one operation's fragment for its enter transition callback.
        // TransitionEffect(true) asks the second ("out") and false asks the first ("in").
        run(op("in"), op("out"), D.TransitionEffect(true), 10); assertEquals("out", asked)
        run(op("in"), op("out"), D.TransitionEffect(false), 10); assertEquals("in", asked)
        val c = ViewController()
        var item: Any? = null
        val src = object : ViewSource { override fun createItem() = item; override fun itemId() = "id" }
        // While the source gives no item, kind 19 records the key but renders nothing. Once it
        // yields "item", that item is rendered.
        run(ViewBinder(BinderState(c)), "k1", src, 19)
        assertEquals("k1", c.currentKey); assertTrue(c.renderer.rendered.isEmpty())
        item = "item"
        run(ViewBinder(BinderState(c)), "k2", src, 19)
        assertEquals(listOf("item"), c.renderer.rendered)
    }
    @Test
    fun forwardsReachTheirStandIns() {
        val core = CrashlyticsCore()
        // Kind 11 records one report carrying the given map as its keys.
        run(core, Error(), mapOf("k" to "v"), 11)
        assertEquals(mapOf("k" to "v"), core.reports.single().keys)
        var got: Any? = null
        run(BiConsumer<String, ConfigContainer> { k, _ -> got = k }, "a", ConfigContainer(), 12)
        assertEquals("a", got)
        val t = List(6) { TaskCompletionSource<Any?>() }
        val app = FirebaseApp.initializeApp("fwd")
        val messaging = FlutterFirebaseMessagingPlugin(); val analytics = FlutterFirebaseAnalyticsPlugin()
        // In kinds 20 to 25, analytics keeps "user-7" and leaves a null task result. Core and
        // crashlytics both report the app name "fwd". The map given to kind 23 appears as
        // "parameters" in the kind 24 result, and messaging records the sent map.
        run(analytics, "user-7", t[0], 20)
        run(FlutterFirebaseCorePlugin(), app, t[1], 21)
        run(FlutterFirebaseCrashlyticsPlugin(), t[2], app, 22)
        run(mapOf("color" to "red"), FirebaseRemoteConfig.getInstance(app), t[3], 23)
        run(app, FirebaseRemoteConfigPlugin(), t[4], 24)
        run(messaging, mapOf("to" to "x"), t[5], 25)
        assertEquals(mapOf("to" to "x"), messaging.sent.single()); assertEquals(mapOf("name" to "fwd"), t[1].task.result)
        assertEquals(mapOf("color" to "red"), (t[4].task.result as Map<*, *>)["parameters"])
        assertEquals(listOf("user-7", null, "fwd"), listOf(analytics.userId, t[0].task.result, (t[2].task.result as Map<*, *>)["appName"]))
        val view = WebView(ctx); val compat = WebViewClientCompatImpl(); val plain = WebViewClientImpl()
        val req = ReflectionHelpers.createNullProxy(WebResourceRequest::class.java)
        val cert = object : ClientCertRequest() { override fun getKeyTypes() = null; override fun getPrincipals() = null; override fun getHost() = ""
            override fun getPort() = 1; override fun proceed(k: java.security.PrivateKey?, c: Array<java.security.cert.X509Certificate>?) {}; override fun ignore() {}; override fun cancel() {} }
        // Kinds 26 to 28 record the certificate request or resource request on the client, in call
        // order.
        run(compat, view, cert, 26); run(compat, view, req, 27); run(plain, view, req, 28)
        assertSame(cert, compat.events[0]); assertSame(req, compat.events[1]); assertSame(req, plain.events[0])
    }
    // Each campaign gets a Message and a condition requiring "open" under "all". reg becomes the
    // scheduler, and null means none.
    private fun manager(reg: ScheduleRegistry?, vararg c: InAppCampaign) = MessageManager().apply {
        scheduler = reg
        for (x in c) { campaigns[x.id] = x; messages[x.id] = Message(x.id); conditions[x.id] = TriggerCondition(listOf("open"), "all") }
    }
    private fun events(vararg e: String) = MessageList().apply { events.addAll(e) }
    private fun camp(id: String, p: Int, t: Trigger? = null) = InAppCampaign(id, p, t)
    @Test
    fun kind17PicksLowestPriorityLaterTieWins() {
        val got = mutableListOf<Message?>(); val cb = MessageCallback { got += it }
        // The priorities are a 5, b 2, c 2 and d 1. Once d also needs "buy" it no longer matches,
        // so the lowest value among matches is 2 and the later of the tie, c, is chosen.
        val m = manager(null, camp("a", 5), camp("b", 2), camp("c", 2), camp("d", 1))
        m.conditions["d"] = TriggerCondition(listOf("buy", "open"), "all")
        run(m, events("open"), cb, 17)
        // With no events nothing matches and the callback gets null. evaluated counts a, b and c
        // once each, from the first run only.
        run(m, events(), cb, 17)
        assertEquals(listOf("c", null), got.map { it?.id }); assertEquals(mapOf("a" to 1, "b" to 1, "c" to 1), m.evaluated)
    }
    @Test
    fun kind17SchedulesTriggerOnceAndReleasesItOnMatch() {
        val timers = DelayedTasks(); val reg = ScheduleRegistry(timers)
        val got = mutableListOf<Message?>(); val cb = MessageCallback { got += it }
        // b carries a trigger that needs "buy" under "all", with 60 as its last value.
        val m = manager(reg, camp("a", 5), camp("b", 2, Trigger(listOf("buy"), "all", 60)))
        val ev = events("open")
        // The first run schedules a timer for b and registers its trigger condition with offset 1.
        // A second run keeps the same timer, and neither run delivers a message.
        run(m, ev, cb, 17)
        val timer = timers.tasks["b"]!!
        assertEquals(listOf("buy"), (reg.conditions["b"] as TriggerCondition).rules); assertEquals(1, reg.offsets["b"])
        run(m, ev, cb, 17)
        assertSame(timer, timers.tasks["b"]); assertTrue(got.isEmpty())
        // Once "buy" is present, the timer is cancelled, the condition released and a is
        // delivered.
        ev.events += "buy"
        run(m, ev, cb, 17)
        assertTrue(timer.isCancelled && reg.conditions.isEmpty()); assertEquals("a", got.single()!!.id)
    }
    @Test
    fun kinds13And18FireTheDelayedCampaign() {
        val timers = DelayedTasks(); val reg = ScheduleRegistry(timers)
        val latch = CountDownLatch(1); val got = mutableListOf<Message?>()
        // With 1 as the trigger's last value, the scheduled task fires by itself. The latch waits
        // up to five seconds for b, and afterwards the registry and task map are empty.
        val m = manager(reg, camp("b", 2, Trigger(listOf("buy"), "any", 1)))
        run(m, events("open"), MessageCallback { got += it; latch.countDown() }, 17)
        assertTrue(latch.await(5, TimeUnit.SECONDS))
        assertEquals("b", got.single()!!.id); assertTrue(reg.conditions.isEmpty() && timers.tasks.isEmpty())
        // Kind 13 cancels and removes the task stored under "k". Across the runs with "gone" and
        // "k", exactly one ClassCastException lands in the cleared exception list.
        val k = timers.executor.schedule({}, 1, TimeUnit.HOURS); Insider.Instance.exceptions.clear()
        for (key in listOf("gone", "k")) { timers.tasks["k"] = k; run(timers, key, DispatchRunnable("x", null, null, 16), 13) }
        assertEquals(1, Insider.Instance.exceptions.count { it is ClassCastException }); assertTrue(k.isCancelled && timers.tasks.isEmpty())
    }
    @Test
    fun kinds14And16ProductAndMessage() {
        val product = InsiderProduct("p", "n", arrayOf(), "u", 1.0, "USD")
        // Kind 14 appends a product action whose second element is the product.
        run(Insider.Instance, "add", product, 14)
        assertSame(product, Insider.Instance.productActions.last()[1])
        val m = manager(null, camp("a", 1)).apply { eventCount = 3 }
        val got = mutableListOf<Message?>()
        // Kind 16 hands the consumer the message for a known key and null for an unknown one. Only
        // a is recorded in evaluated, with the manager's eventCount of 3.
        for (key in listOf("a", "zz")) run(m, key, MessageConsumer { got += it }, 16)
        assertEquals(listOf("a", null), got.map { it?.id }); assertEquals(mapOf("a" to 3), m.evaluated)
    }
    @Test
    fun kind15SendsSessionStopToConfiguredEndpointThenStops() = LocalServer(mapOf("/stop" to "200", "/custom" to "200")).use { srv ->
        endpoint(ctx, "insider_session_stop", srv.url("/stop")); endpoint(ctx, "insider_session_custom_stop", srv.url("/custom"))
        var done = 0
        // The "200" answers have empty bodies. Kind 15 first posts the JSON to the stored stop
        // endpoint. Once insider_custom_endpoint is "true" it posts to the custom stop endpoint
        // instead, and the Stopper runs both times.
        run(ExecutorHolder(ctx, 15), JSONObject().put("u", 1), Stopper { done++ }, 15)
        endpoint(ctx, "insider_custom_endpoint", "true")
        run(ExecutorHolder(ctx, 15), JSONObject().put("u", 2), Stopper { done++ }, 15)
        assertEquals(listOf("/stop {\"u\":1}", "/custom {\"u\":2}"), srv.received); assertEquals(2, done)
    }
}
