package app.dispatch3

import android.app.job.JobParameters
import android.os.Bundle
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import app.camera.ResultCallback
import appevents.AccessTokenAppId
import appevents.AppEvent
import appevents.AppEventQueue
import appevents.EventAccumulator
import auth.*
import com.google.gson.internal.UnsafeAllocator
import com.sun.net.httpserver.HttpServer
import com.useinsider.insider.Insider
import com.useinsider.insider.SessionPayloadJobService
import eventids.RecentEventIds
import indexing.IndexingManager
import indexing.IndexingTask
import locks.ReleasableLock
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import requests.RequestManager
import workers.*
import java.io.File
import java.net.InetSocketAddress
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Semaphore

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val appId = AccessTokenAppId(null, "app")
    private val events = File(context.filesDir, "AppEventsLogger.persistedevents")

    @Before
    fun setUp() = ContextProvider.initialize(context, "app")

    private fun waitFor(check: () -> Boolean) {
        repeat(500) { if (check()) return; Thread.sleep(10) }
        fail("timed out")
    }

    @Test
    fun sessionPayloadIsSentThenJobFinishes() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val bodies = CopyOnWriteArrayList<String>()
        server.createContext("/stop") { ex -> bodies += ex.requestBody.reader().readText(); ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        context.getSharedPreferences("insider", 0).edit().putString("stored_latest_session_data", "{\"s\":1}")
            .putString("insider_session_stop", "http://127.0.0.1:${server.address.port}/stop").commit()
        val service = Robolectric.setupService(SessionPayloadJobService::class.java)
        val params = UnsafeAllocator.INSTANCE.newInstance(JobParameters::class.java)
        TaskRunnable(4, service, params).run()
        waitFor { service.finishedJobs.isNotEmpty() }
        server.stop(0)
        assertEquals(listOf("{\"s\":1}"), bodies)
        assertFalse(context.getSharedPreferences("insider", 0).contains("stored_latest_session_data"))
        Insider.Instance.frozen = true
        TaskRunnable(4, service, params).run()
        Insider.Instance.frozen = false
        assertEquals(listOf(params, params), service.finishedJobs)
    }

    @Test
    fun workerPoolRunsItemsAndKeepsRetainedKeys() {
        val pool = WorkerPool(1, { it.run() })
        val ran = ArrayList<String>()
        pool.submit(WorkItem({ ran += "a" }, "k", SourceRef(WorkSource(true))))
        val worker = pool.workersByKey["k"]!!
        assertEquals("a", ran.single())
        assertTrue(pool.idleWorkers.contains(worker) && pool.busyWorkers.isEmpty())
        pool.submit(WorkItem({ ran += "b" }, "k", SourceRef(WorkSource(false))))
        assertEquals(listOf("a", "b"), ran)
        assertTrue(pool.workersByKey.isEmpty())
        val lock = ReleasableLock.acquire(Semaphore(1))
        assertThrows(IllegalStateException::class.java) { TaskRunnable(27, lock, Runnable { error("x") }).run() }
        assertFalse(lock.release())
    }

    @Test
    fun requestCallbacksThenTokenRefresh() {
        val store = AppEventManager.sdk.tokenStore()
        val old = AccessToken("t0", "app", "u", setOf("a"), setOf(), setOf(), AccessToken.Source.WEB, Date(0), Date(0), Date(0), null)
        store.updateToken(old, false)
        val refresher = TokenRefresher().also { it.refreshing.set(true) }
        val batch = RequestBatch()
        batch.callbacks += PendingEvent(old, refresher).also { it.payload.token = "t1"; it.payload.expiresIn = 3600; it.payload.dataExpiresAt = 5L }
        val got = ArrayList<Response>()
        val response = Response("{}", null)
        TaskRunnable(11, arrayListOf(android.util.Pair(RequestCallback { got += it }, response)), batch).run()
        val now = store.currentToken
        assertEquals(listOf(response), got)
        assertEquals(listOf("t1", "u", setOf("a"), Date(5000L)), listOf(now.token, now.userId, now.permissions, now.dataAccessExpiration))
        assertTrue(now.expires.time > System.currentTimeMillis() + 3_500_000)
        assertFalse(refresher.refreshing.get())
        val manager = RequestManager().also { it.requests += Callable { 1 }; it.requests += Callable { error("e") } }
        var results: List<Any?> = listOf()
        TaskRunnable(28, manager, ResultCallback { results = it }).run()
        assertEquals(1, results[0]); assertTrue(results[1] is IllegalStateException)
    }

    @Test
    fun appEventsAreStoredFlushedAndPersisted() {
        events.delete()
        repeat(100) { TaskRunnable(12, appId, AppEvent("e$it", null)).run() }
        assertEquals(100, AppEventQueue.store.eventCount())
        assertNotNull(AppEventQueue.scheduledFlush)
        TaskRunnable(12, appId, AppEvent("last", null)).run()
        assertEquals(0, AppEventQueue.store.eventCount())
        assertEquals(101, events.readLines().size)
        TaskRunnable(13, appId, EventAccumulator().also { it.add(AppEvent("p", Bundle())) }).run()
        assertTrue(events.readLines().last().contains("\"name\":\"p\""))
        TaskRunnable(24, "named", Bundle()).run()
        prefs().edit().putInt("kitsBitmask", 5).commit()
        TaskRunnable(14, context, appevents.AppEventLogger(context, null)).run()
        assertEquals(0, prefs().getInt("kitsBitmask", -1))
        AppEventQueue.scheduler.submit {}.get()
        assertEquals(2, AppEventQueue.store.eventCount())
    }

    private fun prefs() = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)

    @Test
    fun indexingTimerSubmitsChangedTreesOnly() {
        val sent = CopyOnWriteArrayList<Any>()
        val manager = IndexingManager { sent += it }
        TaskRunnable(25, manager, IndexingTask(manager) { "tree" }).run()
        waitFor { manager.lastHash != null }
        Thread.sleep(1100)
        manager.timer.cancel()
        assertEquals("tree", (sent.single() as Map<*, *>)["tree"])
        assertEquals(hashing.HashUtils.hash("MD5", "tree".toByteArray()), manager.lastHash)
    }

    @Test
    fun recentEventIdsRequeueAndTextWatcher() {
        RecentEventIds.pendingIds += 4
        RecentEventIds.queue().add("later")
        TaskRunnable(23, 4, listOf("x")).run()
        assertEquals(listOf("x", "later"), RecentEventIds.queue())
        RecentEventIds.retryCount = 5
        TaskRunnable(23, 4, listOf("y")).run()
        assertTrue(RecentEventIds.queue().isEmpty() && RecentEventIds.retryCount == 0)
        val view = EditText(context)
        val watcher = textwatch.ViewTextWatcher()
        TaskRunnable(17, view, watcher).run()
        view.setText("hi")
        assertEquals("hi", watcher.text)
    }
}
