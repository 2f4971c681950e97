package app.concurrent

import android.content.Context
import app.ui.activity.ForwardingCompletable
import app.work.db.ExecutorHolder
import com.useinsider.insider.G0_2
import com.useinsider.insider.Insider
import com.useinsider.insider.b0
import com.useinsider.insider.l_2
import com.useinsider.insider.o_2
import com.useinsider.insider.z0_2
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import com.google.android.gms.tasks.TaskCompletionSource
import dispatch.BoundedDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import recreate.RecreationCallbacks
import recreate.StopActivityMethods
import scheduling.TaskDispatcher
import serial.ReleasableLock
import serial.SerialRunner
import tasks.TaskException
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class AsyncTaskRunnableTest {
    private val direct = Executor { it.run() }

    private class Recorder : ResultCallback<Any?> {
        val calls = ArrayList<Any?>()
        override fun onSuccess(result: Any?) { calls.add(result) }
        override fun onFailure(t: Throwable) { calls.add(t) }
    }

    @Test
    fun kind0DeliversValueOrUnwrappedCauseOnceAndNamesCallback() {
        val ok = future.ResultFuture<Any?>().apply { set("v") }
        val cause = IllegalStateException("boom")
        val bad = future.ResultFuture<Any?>().apply { setException(cause) }
        val rec = Recorder()
        AsyncTaskRunnable(0, ok, rec).run()
        AsyncTaskRunnable(0, bad, rec).run()
        assertEquals(listOf<Any?>("v", cause), rec.calls)
        assertEquals("AsyncTaskRunnable{$rec}", AsyncTaskRunnable(0, ok, rec).toString())
    }

    @Test
    fun kind1CallableIntoTaskCompletionSource() {
        val done = TaskCompletionSource<Any?>()
        AsyncTaskRunnable(1, java.util.concurrent.Callable { 7 }, done).run()
        assertEquals(7, done.task.result)
        val failed = TaskCompletionSource<Any?>()
        AsyncTaskRunnable(1, java.util.concurrent.Callable { throw java.io.IOException("io") }, failed).run()
        val e = failed.task.exception as TaskException
        assertEquals("Internal error has occurred when executing ML Kit tasks", e.message)
        assertTrue(e.cause is java.io.IOException)
    }

    @Test
    fun kind2SerialRunnerRunsNextEvenAfterThrow() {
        val pending = ArrayList<Runnable>()
        val runner = SerialRunner(Executor { pending.add(it) })
        val ran = ArrayList<String>()
        runner.execute { ran.add("a"); throw RuntimeException("x") }
        runner.execute { ran.add("b") }
        assertEquals(1, pending.size)
        assertTrue(runCatching { pending.removeAt(0).run() }.isFailure)
        assertNull(runner.runningThread.get())
        pending.removeAt(0).run()
        assertEquals(listOf("a", "b"), ran)
    }

    @Test
    fun kind3FailsFutureWithExpeditedMessage() {
        val f = futures.ResultFuture()
        AsyncTaskRunnable(3, f, null).run()
        val e = runCatching { f.get() }.exceptionOrNull()!!.cause!!
        assertTrue(e is IllegalStateException && e.message!!.startsWith("Expedited WorkRequests require a Worker"))
    }

    @Test
    fun kind5FollowsSourceValueFailureAndCancel() {
        val src = future.ResultFuture<Any?>()
        val fwd = ForwardingCompletable(src, direct)
        src.set(5)
        assertEquals(5, fwd.get())
        assertNull(fwd.source)
        val failing = future.ResultFuture<Any?>()
        val fwd2 = ForwardingCompletable(failing, direct)
        failing.setException(java.io.IOException("io"))
        assertTrue(runCatching { fwd2.get() }.exceptionOrNull()!!.cause is java.io.IOException)
        val cancelled = future.ResultFuture<Any?>()
        val fwd3 = ForwardingCompletable(cancelled, direct)
        cancelled.cancel(false)
        assertTrue(fwd3.isCancelled)
    }

    @Test
    fun kind6ReleasesLockEvenWhenTaskThrows() {
        val pending = ArrayList<Runnable>()
        val lock = ReleasableLock(Executor { pending.add(it) })
        val ran = ArrayList<Int>()
        lock.submit { ran.add(1); throw RuntimeException() }
        lock.submit { ran.add(2) }
        assertEquals(1, pending.size)
        assertTrue(runCatching { pending.removeAt(0).run() }.isFailure)
        pending.removeAt(0).run()
        assertEquals(listOf(1, 2), ran)
        assertFalse(lock.isHeld)
    }

    @Test
    fun kind7TracksPayload() {
        val callbacks = RecreationCallbacks()
        AsyncTaskRunnable(7, callbacks, "act").run()
        assertEquals("act", callbacks.trackedObject)
    }

    class Stopper {
        val calls = ArrayList<String>()
        fun withReason(token: Any?, finishing: Boolean, reason: String) {
            calls.add(reason)
            if (token == "bad") throw RuntimeException("Unable to stop activity")
        }
    }

    @Test
    fun kind8InvokesStopAndRethrowsOnlyPlainUnableToStop() {
        val saved = StopActivityMethods.performStopWithReason
        StopActivityMethods.performStopWithReason = Stopper::class.java.getMethod(
            "withReason", Any::class.java, Boolean::class.javaPrimitiveType, String::class.java)
        try {
            val stopper = Stopper()
            AsyncTaskRunnable(8, stopper, "ok").run()
            assertEquals(listOf("AppCompat recreation"), stopper.calls)
            // Reflection wraps the exception, so it is logged, not rethrown.
            AsyncTaskRunnable(8, stopper, "bad").run()
            assertEquals(2, stopper.calls.size)
        } finally {
            StopActivityMethods.performStopWithReason = saved
        }
    }

    @Test
    fun kind13RunsQueueHandlesFailureAndYieldsAfter16() {
        val pending = ArrayList<Runnable>()
        val delegate = object : TaskDispatcher() {
            override fun dispatch(context: Any?, block: Runnable) { pending.add(block) }
        }
        val dispatcher = BoundedDispatcher(delegate, 1)
        val ran = ArrayList<Int>()
        val seen = ArrayList<Throwable>()
        val thread = Thread.currentThread()
        val old = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, e -> seen.add(e) }
        try {
            for (i in 0 until 20) dispatcher.dispatch { ran.add(i); if (i == 3) throw IllegalStateException() }
            assertEquals(1, pending.size)
            pending.removeAt(0).run()
            assertEquals((0..15).toList(), ran)
            assertEquals(1, pending.size)
            pending.removeAt(0).run()
            assertEquals((0..19).toList(), ran)
            assertEquals(1, seen.size)
        } finally {
            thread.uncaughtExceptionHandler = old
        }
    }

    @Test
    fun kind14PassesPayloadToHandler() {
        var got: Any? = null
        AsyncTaskRunnable(14, function.ResultHandler { got = it }, "p").run()
        assertSame("p", got)
    }

    private val context: Context = RuntimeEnvironment.getApplication()

    private fun endpoint(key: String, url: String) =
        b0.c(context, z0_2.INSIDER.a()).edit().putString(key, url).commit()

    @Test
    fun kind9FollowsRedirectsAndStoresInsiderLink() {
        HttpURLConnection.setFollowRedirects(false)
        try {
            LocalServer(mapOf("/r" to Triple(302, "", "/final?a=b&isIns=1"), "/final" to Triple(200, "ok", null))).use { srv ->
                val core = l_2(context)
                AsyncTaskRunnable(9, srv.url("/r"), core).run()
                assertEquals(srv.url("/final?a=b&isIns=1"), core.g.k["universal_link"])
                val plain = l_2(context)
                AsyncTaskRunnable(9, srv.url("/final"), plain).run()
                assertNull(plain.g.k["universal_link"])
                assertTrue(Insider.Instance.exceptions.last() is NullPointerException)
            }
        } finally {
            HttpURLConnection.setFollowRedirects(true)
        }
    }

    @Test
    fun kind10DeletesInteractivePushFolder() {
        val dir = context.getDir("interactive_push-7", Context.MODE_PRIVATE)
        File(dir, "sub").mkdirs()
        File(dir, "sub/img.png").writeText("x")
        AsyncTaskRunnable(10, context, "7").run()
        assertFalse(dir.exists())
        assertEquals("Image saved for Interactive Push has been deleted.", o_2.entries.last()[2])
    }

    @Test
    fun kind11And12SendConsentAndLogs() {
        LocalServer(mapOf("/gdpr" to Triple(200, "", null), "/log" to Triple(200, "", null))).use { srv ->
            endpoint("insider_gdpr_consent_set", srv.url("/gdpr"))
            endpoint("insider_logging", srv.url("/log"))
            val holder = ExecutorHolder().apply { second = context }
            AsyncTaskRunnable(11, JSONObject().put("gdpr_consent", true), holder).run()
            G0_2.b = "acme"
            AsyncTaskRunnable(12, JSONArray().put("line"), holder).run()
            assertEquals(listOf("/gdpr {\"gdpr_consent\":true}", "/log {\"partner_name\":\"acme\",\"logs\":[\"line\"]}"), srv.received)
        }
    }
}
