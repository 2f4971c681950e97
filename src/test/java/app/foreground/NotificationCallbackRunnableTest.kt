/*
 * Covers NotificationCallbackRunnable in three forms. With a service it cancels the notification
 * with the given id. With a DelayedTarget it blocks for roughly half a second to a second and a
 * half before passing the number on. With a list of LoadListeners it reports success or failure
 * depending on the code.
 */
package app.foreground

import android.app.Notification
import android.app.NotificationManager
import androidx.work.impl.foreground.SystemForegroundService
import delay.DelayedTarget
import loading.LoadListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationCallbackRunnableTest {
    @Test
    fun kind0CancelsTheNotification() {
        val service = Robolectric.buildService(SystemForegroundService::class.java).create().get()
        val manager = shadowOf(service.getSystemService(NotificationManager::class.java))
        service.e.notify(4, Notification.Builder(service, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        NotificationCallbackRunnable(service, 4, 0).run()
        assertEquals(0, manager.size())
    }
    @Test
    fun kind1WaitsThenCallsTheTarget() {
        var got = -1
        val start = System.nanoTime()
        // The run blocks the calling thread, and the check only bounds the wait between 500 and
        // 1500 ms.
        NotificationCallbackRunnable(DelayedTarget { got = it }, 9, 1).run()
        assertTrue((System.nanoTime() - start) / 1_000_000 in 500..1500); assertEquals(9, got)
    }
    @Test
    fun listConstructorNotifiesCopiedListenersAndRejectsNull() {
        val calls = mutableListOf<String>()
        val list = mutableListOf<LoadListener>(object : LoadListener {
            override fun onLoaded() { calls += "ok" }
            override fun onLoadFailed() { calls += "fail" }
        })
        // Both runnables are built before the list is cleared and still notify, so the constructor
        // keeps its own copy. Code 1 leads to onLoaded and code 3 to onLoadFailed.
        val loaded = NotificationCallbackRunnable(list, 1, null); val failed = NotificationCallbackRunnable(list, 3, null)
        list.clear(); loaded.run(); failed.run()
        assertEquals(listOf("ok", "fail"), calls)
        // A null list is rejected at construction with this exact message.
        assertEquals("initCallbacks cannot be null", assertThrows(NullPointerException::class.java) { NotificationCallbackRunnable(null, 1, null) }.message)
    }
}
