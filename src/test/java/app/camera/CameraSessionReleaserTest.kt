/*
 * Robolectric tests for CameraSessionReleaser. Stopping closes a session only when it is OPENED.
 * The releaser also serves as a CallbackToFutureAdapter resolver that accepts a single attach, and
 * its release future completes when the session is stopped.
 */
package app.camera

import androidx.concurrent.futures.CallbackToFutureAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.ExecutionException

@RunWith(RobolectricTestRunner::class)
class CameraSessionReleaserTest {

    @Test fun stopSessionClosesOnlyOpened() {
        val idle = CaptureSession("abort")
        CameraSessionReleaser(idle).stopSession()
        assertEquals(SessionState.INITIALIZED, idle.state)
        val open = CaptureSession("abort").apply { state = SessionState.OPENED }
        CameraSessionReleaser(open).stopSession()
        assertEquals(SessionState.CLOSED, open.state)
        assertEquals("abort", open.closedWith)
    }

    @Test fun attachCompleterOnce() {
        val session = CaptureSession("abort").apply { state = SessionState.OPENED }
        val releaser = CameraSessionReleaser(session)
        @Suppress("UNCHECKED_CAST")
        val resolver = releaser as CallbackToFutureAdapter.Resolver<Any?>
        val release = CallbackToFutureAdapter.getFuture(resolver)
        // The attach tag names the session, and the future's string form shows it.
        assertTrue(release.toString().contains("Release[session=$session]"))
        val second = CallbackToFutureAdapter.getFuture(resolver)
        // A second attach fails with IllegalStateException.
        try { second.get(); fail() } catch (e: ExecutionException) { assertTrue(e.cause is IllegalStateException) }
        releaser.stopSession()
        assertNull(release.get())
        // Stopping completes the first future with null and leaves the session RELEASED.
        assertEquals(SessionState.RELEASED, session.state)
    }
}
