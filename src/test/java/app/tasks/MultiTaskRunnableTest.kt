package app.tasks

import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.impl.background.systemalarm.ConstraintProxy
import app.concurrent.LocalServer
import app.ui.activity.DispatchWrapper
import app.work.db.WorkSpecRecord
import com.useinsider.insider.Insider
import com.useinsider.insider.MessageCenterData
import com.useinsider.insider.b0
import com.useinsider.insider.d1_2
import com.useinsider.insider.l_2
import com.useinsider.insider.z0_2
import com.useinsider.insider.D0_2
import com.useinsider.insider.InsiderActivity
import com.useinsider.insider.InsiderInappActivity
import com.useinsider.insider.R
import com.useinsider.insider.x0_2
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.Robolectric
import db.ContextHolder
import org.json.JSONArray
import org.json.JSONObject
import app.work.model.WorkResult
import future.ResultFuture
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBroadcastPendingResult
import work.JobKey
import work.JobListener
import work.StartStopToken
import work.WorkDatabase
import work.WorkManagerImpl
import work.WorkProcessor
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.concurrent.Callable
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class MultiTaskRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    class RetryWorker : Callable<Any?> {
        override fun call(): Any? = WorkResult.retry()
    }

    private fun blob(write: ObjectOutputStream.() -> Unit): ByteArray {
        val bytes = ByteArrayOutputStream()
        ObjectOutputStream(bytes).use { it.write() }
        return bytes.toByteArray()
    }

    private fun database(): WorkDatabase {
        val db = WorkDatabase(context, null)
        val sql = db.database
        fun spec(id: String, state: Int, worker: String = RetryWorker::class.java.name) = sql.insert("workspec", null, ContentValues().apply {
            put("id", id); put("state", state); put("worker_class_name", worker)
            put("backoff_policy", 1); put("required_network_type", 2); put("requires_charging", 1)
            put("output", blob { writeInt(1); writeUTF("k"); writeObject("v") })
            put("content_uri_triggers", blob { writeInt(1); writeUTF("content://media/x"); writeBoolean(true) })
        })
        fun link(table: String, col: String, value: String, id: String) =
            sql.insert(table, null, ContentValues().apply { put(col, value); put("work_spec_id", id) })
        spec("w1", 1); spec("w2", 2); spec("w3", 0)
        link("workname", "name", "sync", "w1"); link("workname", "name", "sync", "w2"); link("workname", "name", "other", "w3")
        link("worktag", "tag", "t1", "w1"); link("worktag", "tag", "t2", "w1"); link("worktag", "tag", "t3", "w2")
        return db
    }

    @Test
    fun mode0SwitchesProxiesAndFinishesBroadcast() {
        var pending: android.content.BroadcastReceiver.PendingResult? = null
        val receiver = object : android.content.BroadcastReceiver() {
            override fun onReceive(c: android.content.Context, i: Intent) {
                pending = goAsync()
                MultiTaskRunnable(i, c, pending).run()
            }
        }
        context.registerReceiver(receiver, android.content.IntentFilter("proxies"), android.content.Context.RECEIVER_NOT_EXPORTED)
        context.sendBroadcast(Intent("proxies").putExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", true)
            .putExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", true))
        shadowOf(Looper.getMainLooper()).idle()
        fun state(c: Class<*>) = context.packageManager.getComponentEnabledSetting(ComponentName(context, c))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(ConstraintProxy.BatteryNotLowProxy::class.java))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(ConstraintProxy.BatteryChargingProxy::class.java))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(ConstraintProxy.StorageNotLowProxy::class.java))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(ConstraintProxy.NetworkStateProxy::class.java))
        assertTrue(org.robolectric.shadow.api.Shadow.extract<ShadowBroadcastPendingResult>(pending).future.isDone)
    }

    @Test
    fun mode1StartsWorkAndReportsReschedule() {
        val processor = WorkProcessor(database(), Executor { it.run() })
        val heard = ArrayList<String>()
        processor.listeners.add(JobListener { key: JobKey, reschedule: Boolean -> heard.add("${key.id}=$reschedule") })
        MultiTaskRunnable(processor, StartStopToken("w1"), null).run()
        assertEquals(listOf("w1=true"), heard)
        assertNull(processor.findJob("w1"))
    }

    @Test
    fun mode2LoadsWorkSpecsByName() {
        val task = MultiTaskRunnable(WorkManagerImpl(database()), "sync")
        task.run()
        @Suppress("UNCHECKED_CAST")
        val records = (task.input as ResultFuture<List<WorkSpecRecord>>).get().sortedBy { it.id }
        assertEquals(listOf("w1", "w2"), records.map { it.id })
        val w1 = records[0]
        assertEquals(WorkInfo.State.RUNNING, w1.state)
        assertEquals(WorkInfo.State.SUCCEEDED, records[1].state)
        assertEquals(BackoffPolicy.LINEAR, w1.backoffPolicy)
        assertEquals(NetworkType.UNMETERED, w1.constraints.requiredNetworkType)
        assertTrue(w1.constraints.requiresCharging)
        assertEquals("content://media/x", w1.constraints.contentUriTriggers.single().uri.toString())
        assertEquals("v", w1.output.values["k"])
        assertEquals(listOf("t1", "t2"), w1.tags.sorted())
        assertEquals(listOf("t3"), records[1].tags)
        assertEquals(listOf("sync"), w1.names)
    }

    @Test
    fun mode2FailsFutureOnError() {
        val task = MultiTaskRunnable(null as WorkManagerImpl?, "sync")
        task.run()
        assertTrue(runCatching { (task.input as ResultFuture<*>).get() }.exceptionOrNull()!!.cause is NullPointerException)
    }

    @Test
    fun defaultModePostsCallableResultToHandler() {
        val got = ArrayList<Any?>()
        for (callable in listOf(concurrent.ResultCallable { "r" }, concurrent.ResultCallable { throw Exception() })) {
            val task = MultiTaskRunnable()
            task.owner = Handler(Looper.getMainLooper())
            task.input = callable
            task.target = callback.ResultHandler { got.add(it) }
            task.run()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("r", null), got)
    }

    private fun endpoint(key: String, url: String) =
        b0.c(context, z0_2.INSIDER.a()).edit().putString(key, url).commit()

    @Test
    fun mode5LoadsMessageCenterBodyOrEmptyArray() {
        LocalServer(mapOf("/mc" to Triple(200, "[{\"id\":1}]", null), "/empty" to Triple(200, "", null))).use { srv ->
            val got = ArrayList<JSONArray>()
            val sink = MessageCenterData { got.add(it) }
            endpoint("insider_message_center", srv.url("/mc"))
            MultiTaskRunnable(ContextHolder(context), JSONObject().put("q", 1), sink, 5).run()
            endpoint("insider_message_center", srv.url("/empty"))
            MultiTaskRunnable(ContextHolder(context), JSONObject(), sink, 5).run()
            assertEquals(listOf("[{\"id\":1}]", "[]"), got.map { it.toString() })
            assertEquals("/mc {\"q\":1}", srv.received[0])
        }
    }

    @Test
    fun mode6ClearsQueueOn2xxAndMergesOtherwise() {
        LocalServer(mapOf("/ok" to Triple(204, "", null), "/fail" to Triple(500, "", null))).use { srv ->
            fun stop(path: String): l_2 {
                endpoint("insider_session_stop", srv.url(path))
                val core = l_2(context)
                core.g.l["e"] = "pending"
                MultiTaskRunnable(ContextHolder(context), JSONObject(), DispatchWrapper(core, 0), 6).run()
                return core
            }
            val ok = stop("/ok")
            assertTrue(ok.g.l.isEmpty() && ok.g.k.isEmpty())
            val failed = stop("/fail")
            assertEquals("pending", failed.g.k["e"])
        }
    }

    @Test
    fun mode7HandsIdentityBodyToCallback() {
        LocalServer(mapOf("/id" to Triple(200, "{\"insider_id\":\"u1\"}", null))).use { srv ->
            endpoint("insider_identity", srv.url("/id"))
            val callback = object : d1_2 {
                override fun d(code: Int, value: java.io.Serializable?) {}
                override fun h() {}
                override fun i(value: String?) {}
                override fun j() {}
            }
            MultiTaskRunnable(ContextHolder(context), JSONObject().put("u", 1), callback, 7).run()
            assertEquals("{\"insider_id\":\"u1\"}", Insider.Instance.identityResponses.last())
        }
    }

    @Test
    fun mode3SavesPushIntentAndLaunchesAppWhenTaskRoot() {
        val intent = Intent("push.open").putExtra("id", "p1")
        val root = Robolectric.buildActivity(InsiderActivity::class.java).create().get()
        MultiTaskRunnable(root, intent, DispatchWrapper(root, 0), 3).run()
        val saved = b0.c(context, z0_2.INSIDER.a()).getString(x0_2.STORED_LATEST_CLICKED_PUSH_INTENT.a(), null)
        assertEquals(intent.toUri(1), saved)
        assertEquals("map.store.com.mapemall.MainActivity", shadowOf(root).nextStartedActivity.component!!.className)
        assertTrue(root.isFinishing)
        val inner = Robolectric.buildActivity(InsiderActivity::class.java).create().get()
        shadowOf(inner).setIsTaskRoot(false)
        MultiTaskRunnable(inner, intent, DispatchWrapper(inner, 0), 3).run()
        assertNull(shadowOf(inner).nextStartedActivity)
        assertTrue(inner.isFinishing)
    }

    @Test
    fun mode4ShowsTermsViewWithCloseIcon() {
        val activity = Robolectric.buildActivity(InsiderInappActivity::class.java).create().get()
        val container = FrameLayout(activity)
        MultiTaskRunnable(activity, "https://terms.test/page", container, 4).run()
        val view = container.getChildAt(0)
        assertEquals("https://terms.test/page", shadowOf(view.findViewById<WebView>(R.id.termsView)).lastLoadedUrl)
        val close = view.findViewById<TextView>(R.id.closeView)
        assertEquals("\ue802", close.text.toString())
        assertEquals(D0_2.A(container), (view.layoutParams as FrameLayout.LayoutParams).topMargin)
        close.performClick()
        assertEquals(0, container.childCount)
    }
}
