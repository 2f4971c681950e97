package app.foreground

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.impl.foreground.SystemForegroundService
import delay.DelayedTarget
import loading.LoadListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.notify(4, Notification.Builder(service, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build())
        assertEquals(1, shadowOf(manager).size())
        NotificationCallbackRunnable(service, 4, 0).run()
        assertEquals(0, shadowOf(manager).size())
    }

    @Test
    fun kind1WaitsThenCallsTheTarget() {
        var got = -1
        val start = System.nanoTime()
        NotificationCallbackRunnable(DelayedTarget { got = it }, 9, 1).run()
        val ms = (System.nanoTime() - start) / 1_000_000
        assertEquals(9, got)
        assertTrue(ms in 500..1500)
    }

    @Test
    fun listConstructorNotifiesCopiedListenersAndRejectsNull() {
        val calls = mutableListOf<String>()
        fun listener(n: String) = object : LoadListener {
            override fun onLoaded() { calls.add("$n ok") }
            override fun onLoadFailed() { calls.add("$n fail") }
        }
        val list = mutableListOf(listener("a"), listener("b"))
        val loaded = NotificationCallbackRunnable(list, 1, null)
        val failed = NotificationCallbackRunnable(list, 3, null)
        list.clear()
        loaded.run()
        failed.run()
        assertEquals(listOf("a ok", "b ok", "a fail", "b fail"), calls)
        val e = runCatching { NotificationCallbackRunnable(null, 1, null) }.exceptionOrNull()
        assertEquals("initCallbacks cannot be null", (e as NullPointerException).message)
    }
}
