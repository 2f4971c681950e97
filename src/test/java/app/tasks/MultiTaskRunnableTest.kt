/*
 * Drives each numbered mode of MultiTaskRunnable under Robolectric, builds the inputs that mode
 * expects and checks the side effects it leaves behind. The constructor overload, or its trailing
 * number, picks the branch run() takes. An in-memory work database seeded by database() feeds the
 * work modes. LocalServer plus endpoint() serve the network modes. The main looper is idled
 * wherever the task posts its result instead of finishing inline.
 */
package app.tasks

import android.content.*
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.impl.background.systemalarm.ConstraintProxy
import app.concurrent.LocalServer
import app.concurrent.endpoint
import app.ui.activity.DispatchWrapper
import app.work.db.WorkSpecRecord
import app.work.model.WorkResult
import com.useinsider.insider.*
import db.ContextHolder
import future.ResultFuture
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult
import work.*
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class MultiTaskRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    // Every call reports RETRY. database() stores this class as the worker of every seeded spec,
    // so running w1 ends with a request to reschedule.
    class RetryWorker : Callable<Any?> { override fun call() = WorkResult(WorkResult.Kind.RETRY) }

    // Serializes whatever the block writes into a byte array, giving the blob columns the layout
    // the record parser reads back: a count of 1 followed by one key and one value, or one URI and
    // its flag.
    private fun blob(write: ObjectOutputStream.() -> Unit) = ByteArrayOutputStream().also { b -> ObjectOutputStream(b).use { it.write() } }.toByteArray()

    // Each call builds a separate database, so the tasks in mode2LoadsWorkSpecsByName each read
    // their own copy of three specs with their names and tags.
    private fun database() = WorkDatabase(context, null).also { db ->
        fun row(table: String, vararg kv: Pair<String, Any>) = db.database.insert(table, null, ContentValues().apply {
            // Byte arrays go in as blobs; every other value, including the integer codes, is
            // stored as its string form.
            kv.forEach { (k, v) -> if (v is ByteArray) put(k, v) else put(k, v.toString()) }
        })
        // State codes 1 and 2 read back as RUNNING and SUCCEEDED, backoff 1 as LINEAR and network
        // type 2 as UNMETERED, as mode2 asserts.
        for ((id, state) in listOf("w1" to 1, "w2" to 2, "w3" to 0)) row("workspec", "id" to id, "state" to state,
            "worker_class_name" to RetryWorker::class.java.name, "backoff_policy" to 1, "required_network_type" to 2,
            "requires_charging" to 1, "output" to blob { writeInt(1); writeUTF("k"); writeObject("v") },
            "content_uri_triggers" to blob { writeInt(1); writeUTF("content://media/x"); writeBoolean(true) })
        // Only w1 and w2 share the name sync, so a lookup by that name must skip w3.
        for ((n, id) in listOf("sync" to "w1", "sync" to "w2", "other" to "w3")) row("workname", "name" to n, "work_spec_id" to id)
        // w1 carries two tags, w2 one and w3 none.
        for ((t, id) in listOf("t1" to "w1", "t2" to "w1", "t3" to "w2")) row("worktag", "tag" to t, "work_spec_id" to id)
    }

    @Test
    fun mode0TogglesProxies() {
        // Captured inside onReceive so the test can later check that the task finished the async
        // broadcast.
        var pending: BroadcastReceiver.PendingResult? = null
        context.registerReceiver(object : BroadcastReceiver() {
            // goAsync() runs before run() so the task receives the pending result that it later
            // finishes.
            override fun onReceive(c: Context, i: Intent) { pending = goAsync(); MultiTaskRunnable(i, c, pending).run() }
        }, IntentFilter("proxies"), Context.RECEIVER_NOT_EXPORTED)
        // Only the battery-not-low and storage-not-low flags are set; the charging and network
        // flags are absent.
        context.sendBroadcast(Intent("proxies").putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true)
            .putExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", true))
        // Registered receivers run on the main looper, which Robolectric holds until it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Sorting by simple name fixes the order BatteryCharging, BatteryNotLow, NetworkState,
        // StorageNotLow among the nested proxy receivers.
        val states = ConstraintProxy::class.java.classes.filter { it.simpleName.endsWith("Proxy") }.sortedBy { it.simpleName }
            .map { context.packageManager.getComponentEnabledSetting(ComponentName(context, it)) }
        // PackageManager codes 2 and 1 mean disabled and enabled: the two proxies with true extras
        // are enabled, and the two with missing extras are disabled.
        assertEquals(listOf(2, 1, 2, 1), states)
        // The shadow's future completes only once finish() is called on the pending result.
        assertTrue(Shadow.extract<ShadowBroadcastPendingResult>(pending).future.isDone)
    }

    @Test
    fun mode1StartsWork() {
        // A direct executor runs the worker on the calling thread, so the listener has fired
        // before run() returns.
        val processor = WorkProcessor(database(), Executor { it.run() })
        val heard = ArrayList<String>()
        processor.listeners.add(JobListener { key, reschedule -> heard.add("${key.id}=$reschedule") })
        MultiTaskRunnable(processor, StartStopToken("w1"), app.camera.CameraHelper()).run()
        // The worker's RETRY reaches listeners as reschedule=true, keyed by the spec id.
        assertEquals(listOf("w1=true"), heard)
        // After the worker finishes, the processor no longer tracks the job.
        assertNull(processor.findJob("w1"))
    }

    @Test
    fun mode2LoadsWorkSpecsByName() {
        val task = MultiTaskRunnable(WorkManagerImpl(database()), "sync")
        task.run()
        // run() leaves a future in input; each record joins a spec with its tags and names from
        // the other two tables.
        val records = (task.input as ResultFuture<*>).get() as List<WorkSpecRecord>
        assertEquals("[w1 RUNNING [t1, t2] [sync], w2 SUCCEEDED [t3] [sync]]", records.map { "${it.id} ${it.state} ${it.tags} ${it.names}" }.toString())
        val w1 = records[0]
        // Checks that the integer codes and both serialized blobs from database() decode: backoff,
        // network type, the charging flag, the single content trigger and the output entry under
        // k.
        assertEquals(listOf(BackoffPolicy.LINEAR, NetworkType.UNMETERED, true, "content://media/x", "v"), listOf(w1.backoffPolicy,
            w1.constraints.requiredNetworkType, w1.constraints.requiresCharging, w1.constraints.contentUriTriggers.single().uri.toString(), w1.output.values["k"]))
        // A null name yields an empty list rather than a failure.
        val unnamed = MultiTaskRunnable(WorkManagerImpl(database()), null).apply { run() }
        assertEquals(emptyList<Any>(), (unnamed.input as ResultFuture<*>).get())
        // With no manager the work throws NullPointerException, which the future reports as its
        // cause instead of run() throwing.
        val failing = MultiTaskRunnable(null as WorkManagerImpl?, "sync").apply { run() }
        assertTrue(runCatching { (failing.input as ResultFuture<*>).get() }.exceptionOrNull()!!.cause is NullPointerException)
    }

    @Test
    fun mode3SavesPushAndOpensApp() {
        val intent = Intent("push.open")
        val root = Robolectric.buildActivity(InsiderActivity::class.java).create().get()
        MultiTaskRunnable(root, intent, DispatchWrapper(root, 0), 3).run()
        // The intent is stored as its intent-scheme URI string (toUri flag 1) in the preferences
        // from b0.c, under the key from x0_2.
        assertEquals(intent.toUri(1), b0.c(context, z0_2.INSIDER.a()).getString(x0_2.STORED_LATEST_CLICKED_PUSH_INTENT.a(), null))
        // The activity shadow records each launch together with its options bundle.
        val started = shadowOf(root).nextStartedActivityForResult
        assertEquals("map.store.com.mapemall.MainActivity", started.intent.component!!.className)
        // The launch options carry splashScreenStyle 1.
        assertEquals(1, started.options.getInt("android.activity.splashScreenStyle"))
        assertTrue(root.isFinishing)
    }

    @Test
    fun mode4ShowsTermsView() {
        val activity = Robolectric.buildActivity(InsiderInappActivity::class.java).create().get()
        val container = FrameLayout(activity)
        // Mode 4 inflates its layout into the given container and loads the given address into the
        // web view.
        MultiTaskRunnable(activity, "https://terms.test/page", container, 4).run()
        val view = container.getChildAt(0)
        assertEquals("https://terms.test/page", shadowOf(view.findViewById<WebView>(R.id.termsView)).lastLoadedUrl)
        val close = view.findViewById<TextView>(R.id.closeView)
        assertEquals("\ue802", close.text.toString())
        // The top margin comes from D0_2.A for that container, not from a fixed value.
        assertEquals(D0_2.A(container), (view.layoutParams as FrameLayout.LayoutParams).topMargin)
    }

    // /mc answers 200 with body [1]; /empty answers 200 with no body.
    @Test
    fun mode5MessageCenter() = LocalServer(mapOf("/mc" to "200 [1]", "/empty" to "200")).use { srv ->
        val got = ArrayList<String>()
        for (path in listOf("/mc", "/empty")) {
            // The message-center endpoint is repointed before each run, so the two runs hit
            // different paths.
            endpoint(context, "insider_message_center", srv.url(path))
            MultiTaskRunnable(ContextHolder(context), JSONObject().put("q", 1), MessageCenterData { got.add(it.toString()) }, 5).run()
        }
        // An empty body reaches the callback as an empty array, not as null or an error.
        assertEquals(listOf("[1]", "[]"), got)
        // The server records each request as its path followed by the posted body.
        assertEquals("/mc {\"q\":1}", srv.received[0])
    }

    @Test
    fun mode6SessionStop() = LocalServer(mapOf("/ok" to "204", "/fail" to "500")).use { srv ->
        val cores = listOf("/ok", "/fail").map { path ->
            endpoint(context, "insider_session_stop", srv.url(path))
            // Each core gets its own pending event e in g.l before mode 6 sends the session stop
            // through a wrapper around that core.
            l_2(context).also { it.g.l["e"] = "pending"; MultiTaskRunnable(ContextHolder(context), JSONObject(), DispatchWrapper(it, 0), 6).run() }
        }
        // A 204 clears the pending map.
        assertTrue(cores[0].g.l.isEmpty())
        // After a 500 the event sits in g.k, the same move from l to k that mergePendingEvents
        // makes.
        assertEquals("pending", cores[1].g.k["e"])
    }

    @Test
    fun mode7Identity() = LocalServer(mapOf("/id" to "200 {\"id\":\"u1\"}")).use { srv ->
        endpoint(context, "insider_identity", srv.url("/id"))
        // Callback methods do nothing; the response is checked through the shared instance
        // instead.
        val callback = object : d1_2 { override fun d(c: Int, v: Serializable?) {}; override fun h() {}; override fun i(v: String?) {}; override fun j() {} }
        MultiTaskRunnable(ContextHolder(context), JSONObject(), callback, 7).run()
        // The raw body of a successful identity call is appended to identityResponses.
        assertEquals("{\"id\":\"u1\"}", Insider.Instance.identityResponses.last())
    }

    @Test
    fun defaultModePostsResult() {
        val got = ArrayList<Any?>()
        // One callable returns a value and one throws, covering both outcomes of the default
        // branch.
        for (callable in listOf(concurrent.ResultCallable { "r" }, concurrent.ResultCallable { throw Exception() })) {
            // The no-argument instance is filled field by field: owner is the handler results are
            // posted to, input the work to call and target the receiver.
            MultiTaskRunnable().apply { owner = Handler(Looper.getMainLooper()); input = callable; target = callback.ResultHandler { got.add(it) } }.run()
        }
        // Results are posted to the main looper, so nothing arrives until it is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // The thrown exception is swallowed and null is posted in its place, in the order the
        // tasks ran.
        assertEquals(listOf<Any?>("r", null), got)
    }
}
