/*
 * Robolectric tests for AsyncTaskRunnable, whose integer kind picks the action it runs: callbacks,
 * tasks, futures, reflection, folder deletion and HTTP sends. They also cover the serial runners,
 * bounded dispatcher and forwarding future it works with. Tests that need an executor use queued,
 * which only collects runnables in pending, so each test steps through them by hand with next.
 */
package app.concurrent

import android.content.Context
import app.ui.activity.ForwardingCompletable
import app.work.db.ExecutorHolder
import com.google.android.gms.tasks.TaskCompletionSource
import com.useinsider.insider.*
import dispatch.BoundedDispatcher
import org.json.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import java.io.*
import java.util.concurrent.*

@RunWith(RobolectricTestRunner::class)
class AsyncTaskRunnableTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val pending = ArrayList<Runnable>()
    private val queued = Executor { pending.add(it) }
    // Runs the oldest queued runnable and keeps whatever it throws in the Result.
    private fun next() = runCatching { pending.removeAt(0).run() }
    // An already finished future, set with the value, or failed with e when one is given.
    private fun <V> done(v: V?, e: Throwable? = null) = future.ResultFuture<V>().apply { if (e == null) set(v) else setException(e) }

    @Test
    fun kind0Callback() {
        val calls = ArrayList<Any?>()
        val cb = object : ResultCallback<Any?> {
            override fun onSuccess(result: Any?) { calls.add(result) }
            override fun onFailure(t: Throwable) { calls.add(t) }
        }
        val cause = IOException()
        AsyncTaskRunnable(0, done("v"), cb).run()
        AsyncTaskRunnable(0, done<Any>(null, cause), cb).run()
        // Kind 0 hands the future's value to onSuccess and its failure cause to onFailure.
        assertEquals(listOf("v", cause), calls)
        assertEquals("AsyncTaskRunnable{$cb}", AsyncTaskRunnable(0, null, cb).toString())
    }

    @Test
    fun kind1Callable() {
        val (ok, bad) = listOf(Callable { 7 }, Callable { throw IOException() }).map { c -> TaskCompletionSource<Any?>().also { AsyncTaskRunnable(1, c, it).run() }.task }
        val e = bad.exception as tasks.TaskException
        // Kind 1 puts the callable's value into the task; a thrown exception becomes a
        // TaskException with a fixed message, keeping the original as its cause.
        assertEquals(listOf(7, "Internal error has occurred when executing ML Kit tasks", true), listOf(ok.result, e.message, e.cause is IOException))
    }

    @Test
    fun kind2SerialAndKind6Lock() {
        val runner = serial.SerialRunner(queued)
        val lock = serial.ReleasableLock(queued)
        val ran = ArrayList<String>()
        runner.execute { ran.add("a"); throw RuntimeException() }
        runner.execute { ran.add("b") }
        lock.submit { ran.add("c"); throw RuntimeException() }
        lock.submit { ran.add("d") }
        while (pending.isNotEmpty()) next()
        lock.submit {}
        // Each queue gives the executor one task at a time and queues the next when it ends, even
        // after a throw, so the two interleave as a, c, b, d.
        assertEquals(listOf("a", "c", "b", "d"), ran)
        // Once drained, the runner has cleared its running thread, and a fresh lock submission
        // queues exactly one runnable.
        assertTrue(runner.runningThread.get() == null && pending.size == 1)
    }

    @Test
    fun kind3ExpeditedKind4NoResult() {
        val f = futures.ResultFuture().also { AsyncTaskRunnable(3, it, null).run() }
        // Kind 3 fails the future with an exception whose message starts with Expedited
        // WorkRequests.
        assertTrue(runCatching { f.get() }.exceptionOrNull()!!.cause!!.message!!.startsWith("Expedited WorkRequests"))
        for (end in listOf<future.ResultFuture<Any>.() -> Unit>({ set(null) }, { cancel(false) }, { setException(IOException()) })) {
            val r = runner.WorkerRunner(app.work.db.WorkSpec("w", "x"), queued).apply { resultFuture.end() }
            AsyncTaskRunnable(4, "w", r).run()
            // Whether the result future succeeded, was cancelled or failed, kind 4 leaves result
            // null, completes future with false and logs once under the runner's tag, three logs
            // in all.
            assertTrue(r.result == null && r.future.get() == false)
        }
        assertEquals(3, org.robolectric.shadows.ShadowLog.getLogsForTag(runner.WorkerRunner.TAG).size)
    }

    @Test
    fun kind5Forwarding() {
        val srcs = List(3) { future.ResultFuture<Any?>() }
        val fwds = srcs.map { ForwardingCompletable(it, Runnable::run) }
        srcs[0].set(5); srcs[1].setException(IOException()); srcs[2].cancel(false)
        assertEquals(5, fwds[0].get())
        assertTrue(runCatching { fwds[1].get() }.exceptionOrNull()!!.cause is IOException)
        // Each forwarder copies the value, failure or cancellation, and afterwards drops its
        // source.
        assertTrue(fwds[2].isCancelled && fwds.all { it.source == null })
    }

    class Stopper { val reasons = ArrayList<String>(); fun stop(t: Any?, f: Boolean, r: String) { reasons.add(r) } }

    @Test
    fun kind7Kind8Kind14() {
        val callbacks = recreate.RecreationCallbacks().also { AsyncTaskRunnable(7, it, "act").run() }
        assertEquals("act", callbacks.trackedObject)
        recreate.StopActivityMethods.performStopWithReason = Stopper::class.java.methods.first { it.name == "stop" }
        val stopper = Stopper().also { AsyncTaskRunnable(8, it, "token").run() }
        // Kind 8 calls performStopWithReason on the target through reflection, with this reason; a
        // target of another type is skipped without throwing.
        assertEquals(listOf("AppCompat recreation"), stopper.reasons)
        AsyncTaskRunnable(8, "not a stopper", "t").run()
        var got: Any? = null
        AsyncTaskRunnable(14, function.ResultHandler { got = it }, "p").run()
        // Kind 14 passes its argument to the ResultHandler.
        assertEquals("p", got)
    }

    @Test
    fun kind13Bounded() {
        val dispatcher = BoundedDispatcher(object : scheduling.TaskDispatcher() {
            override fun dispatch(context: Any?, block: Runnable) { pending.add(block) }
        }, 1)
        val ran = ArrayList<Int>()
        for (i in 0 until 20) dispatcher.dispatch { ran.add(i); if (i == 3) throw IllegalStateException() }
        // With a limit of 1, a single worker runs 16 blocks without letting the throw at 3 escape,
        // then queues one runnable for the remaining four.
        assertTrue(next().isSuccess && ran.size == 16 && pending.size == 1)
        next()
        assertEquals((0..19).toList(), ran)
    }

    @Test
    fun kind9UniversalLink() = LocalServer(mapOf("/r" to "302 /f?a=b&isIns=1", "/f" to "200")).use { srv ->
        val cores = listOf("/r", "/f").map { path -> l_2(context).also { AsyncTaskRunnable(9, srv.url(path), it).run() } }
        // Kind 9 follows the redirect and stores the final URL, query included, under
        // universal_link.
        assertEquals(srv.url("/f?a=b&isIns=1"), cores[0].g.k["universal_link"])
        assertTrue(Insider.Instance.exceptions.last() is NullPointerException)
    }

    @Test
    fun kind10DeletesFolder() {
        val dir = context.getDir("interactive_push-7", Context.MODE_PRIVATE)
        File(dir, "s").mkdirs(); File(dir, "s/i.png").writeText("x")
        AsyncTaskRunnable(10, context, "7").run()
        // Kind 10 deletes the interactive_push folder for that id, nested files included.
        assertFalse(dir.exists())
    }

    @Test
    fun kind11And12Send() = LocalServer(mapOf("/gdpr" to "200", "/log" to "200")).use { srv ->
        endpoint(context, "insider_gdpr_consent_set", srv.url("/gdpr"))
        endpoint(context, "insider_logging", srv.url("/log"))
        val holder = ExecutorHolder().also { it.second = context }
        AsyncTaskRunnable(11, JSONObject().put("consent", true), holder).run()
        G0_2.b = "acme"
        AsyncTaskRunnable(12, JSONArray().put("line"), holder).run()
        // Kind 11 posts the JSON to the consent endpoint; kind 12 wraps the log lines with the
        // partner_name taken from G0_2.b.
        assertEquals(listOf("/gdpr {\"consent\":true}", "/log {\"partner_name\":\"acme\",\"logs\":[\"line\"]}"), srv.received)
    }
}
