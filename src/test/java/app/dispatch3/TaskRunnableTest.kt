/*
 * Exercises several TaskRunnable kinds, each chosen by the leading integer and applied to the two
 * arguments after it, against the real SDK singletons they touch. These are a session job service,
 * a keyed worker pool and lock, request callbacks with token refresh, app event queueing and
 * persistence, an indexing timer, and a retry queue with a text watcher. The singletons keep state
 * across tests, so tests reset files or fields before relying on counts, and waitFor polls results
 * produced on other threads.
 */
package app.dispatch3

import android.app.job.JobParameters
import android.os.Bundle
import android.widget.EditText
import app.camera.ResultCallback
import appevents.*
import auth.*
import com.google.gson.internal.UnsafeAllocator
import app.concurrent.LocalServer
import com.useinsider.insider.*
import eventids.RecentEventIds
import indexing.*
import locks.ReleasableLock
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import requests.RequestManager
import workers.*
import java.io.File
import java.util.Date
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    private val context = RuntimeEnvironment.getApplication()
    private val appId = AccessTokenAppId(null, "app")
    private val events = File(context.filesDir, "AppEventsLogger.persistedevents")

    // Polls every 10 ms up to 500 times, about five seconds, and fails the test if the check never
    // passes.
    private fun waitFor(check: () -> Boolean) {
        repeat(500) { if (check()) return; Thread.sleep(10) }
        fail()
    }

    @Test
    fun sessionPayloadIsSentThenJobFinishes() = LocalServer(mapOf("/stop" to "200")).use { srv ->
        val prefs = context.getSharedPreferences("insider", 0)
        // The stored session JSON is posted to the local server's /stop URL, and after the send
        // the stored copy is removed.
        prefs.edit().putString("stored_latest_session_data", "{\"s\":1}").putString("insider_session_stop", srv.url("/stop")).commit()
        val service = Robolectric.setupService(SessionPayloadJobService::class.java)
        // JobParameters has no public constructor, so an instance is allocated without running
        // one.
        val params = UnsafeAllocator.INSTANCE.newInstance(JobParameters::class.java)
        TaskRunnable(4, service, params).run()
        waitFor { service.finishedJobs.isNotEmpty() }
        assertEquals(listOf("/stop {\"s\":1}"), srv.received)
        assertFalse(prefs.contains("stored_latest_session_data"))
        // With the SDK frozen, kind 4 still finishes the job, so finishedJobs ends up holding the
        // same params twice.
        Insider.Instance.frozen = true
        TaskRunnable(4, service, params).run()
        Insider.Instance.frozen = false
        assertEquals(listOf(params, params), service.finishedJobs)
    }

    @Test
    fun workerPoolKeepsRetainedKeysAndLockIsReleased() {
        // The second argument runs each submitted item inline, so results are visible right after
        // submit.
        val pool = WorkerPool(1, { it.run() })
        val ran = ArrayList<String>()
        // A source built with true leaves the worker for key k idle and still mapped. The next
        // item with a false source runs and then drops the key.
        pool.submit(WorkItem({ ran += "a" }, "k", SourceRef(WorkSource(true))))
        assertTrue(pool.idleWorkers.contains(pool.workersByKey["k"]) && pool.busyWorkers.isEmpty())
        pool.submit(WorkItem({ ran += "b" }, "k", SourceRef(WorkSource(false))))
        assertEquals(listOf("a", "b"), ran)
        assertTrue(pool.workersByKey.isEmpty())
        val lock = ReleasableLock.acquire(Semaphore(1))
        // Kind 27 runs the runnable under the lock and lets its exception escape, yet the lock is
        // released anyway, so a further release returns false.
        assertThrows(IllegalStateException::class.java) { TaskRunnable(27, lock, Runnable { error("x") }).run() }
        assertFalse(lock.release())
    }

    @Test
    fun requestCallbacksThenTokenRefresh() {
        val store = AppEventManager.sdk.tokenStore()
        fun token(userId: String) = AccessToken("t0", "app", userId, setOf("a"), setOf(), setOf(), AccessToken.Source.WEB, Date(0), Date(0), Date(0), null)
        store.updateToken(token("u"), false)
        val refresher = TokenRefresher().also { it.refreshing.set(true) }
        val batch = RequestBatch()
        // the same user id as the stored token, in another String instance
        batch.callbacks += PendingEvent(token(String(charArrayOf('u'))), refresher).also { it.payload.token = "t1"; it.payload.expiresIn = 3600; it.payload.dataExpiresAt = 5L }
        val got = ArrayList<Response>()
        // Kind 11 delivers each callback and response pair and applies the batch's pending
        // refresh. The new token t1 replaces the stored one while keeping user u and its
        // permissions, and dataExpiresAt 5 seconds becomes Date(5000).
        TaskRunnable(11, arrayListOf(android.util.Pair(RequestCallback { got += it }, Response("{}", null))), batch).run()
        val now = store.currentToken
        assertEquals("{}", got.single().body)
        assertEquals(listOf("t1", "u", setOf("a"), Date(5000L)), listOf(now.token, now.userId, now.permissions, now.dataAccessExpiration))
        // expiresIn 3600 is counted from now, so expiry lands about an hour ahead, and the
        // refresher's flag is cleared.
        assertTrue(now.expires.time > System.currentTimeMillis() + 3_500_000)
        assertFalse(refresher.refreshing.get())
        // An absolute expiresAt of 7200 seconds becomes Date(7 200 000 ms).
        val atBatch = RequestBatch().also { it.callbacks += PendingEvent(now, refresher).also { p -> p.payload.expiresAt = 7200 } }
        TaskRunnable(11, arrayListOf<Any>(), atBatch).run()
        assertEquals(Date(7_200_000L), store.currentToken.expires)
        val manager = RequestManager().also { it.requests += Callable { 1 }; it.requests += Callable { error("e") } }
        // Kind 28 runs every callable and passes the list of results to the callback. A failing
        // callable contributes its exception, so the second entry prints as the
        // IllegalStateException.
        TaskRunnable(28, manager, ResultCallback { got += Response("${it[0]} ${it[1]}", null) }).run()
        assertEquals("1 java.lang.IllegalStateException: e", got.last().body)
    }

    @Test
    fun appEventsAreStoredFlushedAndPersisted() {
        // Deleting the persisted file first makes the line counts below start from zero.
        events.delete()
        // One hundred events stay in the store and only schedule a flush. The 101st empties the
        // store, and the file then holds 101 lines.
        repeat(100) { TaskRunnable(12, appId, AppEvent("e$it", null)).run() }
        assertEquals(100, AppEventQueue.store.eventCount())
        assertNotNull(AppEventQueue.scheduledFlush)
        TaskRunnable(12, appId, AppEvent("last", null)).run()
        assertEquals(0, AppEventQueue.store.eventCount())
        assertEquals(101, events.readLines().size)
        // Kind 13 appends an accumulator's events to the same file.
        TaskRunnable(13, appId, EventAccumulator().also { it.add(AppEvent("p", Bundle())) }).run()
        assertTrue(events.readLines().last().contains("\"name\":\"p\""))
        TaskRunnable(24, "named", Bundle()).run()
        val prefs = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0)
        prefs.edit().putInt("kitsBitmask", 5).commit()
        repeat(2) { TaskRunnable(14, context, AppEventLogger(context, null)).run() }
        // Two runs of kind 14 reset kitsBitmask from 5 to 0.
        assertEquals(0, prefs.getInt("kitsBitmask", -1))
        // Waiting on an empty task lets work already queued on the scheduler finish before the
        // count is read.
        AppEventQueue.scheduler.submit {}.get()
        assertEquals(2, AppEventQueue.store.eventCount())
        app.graph.SdkSettings.setFlushBehavior(FlushMode.EXPLICIT_ONLY)
        // With explicit-only flushing, 99 more events take the count past 100 without a flush: 2 +
        // 99 = 101.
        repeat(99) { TaskRunnable(12, appId, AppEvent("x", null)).run() }
        app.graph.SdkSettings.setFlushBehavior(FlushMode.AUTO)
        assertEquals(101, AppEventQueue.store.eventCount())
    }

    @Test
    fun indexingTimerSubmitsChangedTreesOnly() {
        val sent = CopyOnWriteArrayList<Any>()
        val manager = IndexingManager { sent += it }
        // The previous timer is kept to check that kind 25 cancels it, since scheduling on a
        // cancelled Timer throws.
        val old = java.util.Timer().also { manager.timer = it }
        var runs = 0
        // Kind 25 starts repeated indexing. Every run returns the same tree, so after the first
        // send its MD5 equals lastHash and later runs submit nothing.
        TaskRunnable(25, manager, IndexingTask(manager) { runs++; "tree" }).run()
        waitFor { manager.lastHash != null }
        Thread.sleep(1100)
        manager.timer.cancel()
        assertTrue(runs > 1 && runCatching { old.schedule(IndexingTask(manager) { null }, 0) }.isFailure)
        assertEquals("tree", (sent.single() as Map<*, *>)["tree"])
        assertEquals(hashing.HashUtils.hash("MD5", "tree".toByteArray()), manager.lastHash)
    }

    @Test
    fun recentEventIdsRequeueAndTextWatcher() {
        // An id listed in pendingIds makes kind 23 put its items ahead of what is already queued.
        RecentEventIds.pendingIds += 4
        RecentEventIds.queue().add("later")
        TaskRunnable(23, 4, listOf("x")).run()
        assertEquals(listOf("x", "later"), RecentEventIds.queue())
        // With retryCount at 5, the queue is emptied and the count reset instead.
        RecentEventIds.retryCount = 5
        TaskRunnable(23, 4, listOf("y")).run()
        assertTrue(RecentEventIds.queue().isEmpty() && RecentEventIds.retryCount == 0)
        val view = EditText(context)
        // Kind 17 attaches the watcher to the view.
        val watcher = textwatch.ViewTextWatcher().also { TaskRunnable(17, view, it).run() }
        // After CrashShield handles an error from ViewTextWatcher, a newly attached watcher
        // records nothing, while the first one still sees the text.
        safety.CrashShield.handle(Error(), textwatch.ViewTextWatcher::class.java)
        val off = textwatch.ViewTextWatcher().also { TaskRunnable(17, view, it).run() }
        view.setText("hi")
        assertEquals(listOf("hi", null), listOf(watcher.text, off.text))
    }
}
