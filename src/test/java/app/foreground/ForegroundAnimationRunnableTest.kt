/*
 * Checks ForegroundAnimationRunnable in three forms. Built with a foreground service, it starts
 * the service in the foreground with the given id and notification, and a refused start ends up
 * logged rather than thrown. Built with an in-app view, it shows and animates the view and counts
 * the finished animation. Built with a tab callback, it passes width, height and extras through.
 * Build.VERSION.SDK_INT is swapped per test to cover the typed and untyped foreground starts.
 */
package app.foreground

import android.app.Activity
import android.app.Notification
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.work.impl.foreground.SystemForegroundService
import com.useinsider.insider.*
import map.store.com.mapemall.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers.setStaticField
import tabs.*
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForegroundAnimationRunnableTest {
    /**
     * Builds a fresh service, runs the runnable, and checks the notification id, the same
     * notification object and the resulting service type, which defaults to 1.
     */
    private fun startsForeground(id: Int, type: Int = 1) {
        val service = Robolectric.buildService(SystemForegroundService::class.java).create().get()
        val n = Notification.Builder(service, "c").setSmallIcon(android.R.drawable.ic_dialog_info).build()
        ForegroundAnimationRunnable(service, id, n, 1).run()
        assertEquals(id, shadowOf(service).lastForegroundNotificationId); assertSame(n, shadowOf(service).lastForegroundNotification)
        assertEquals(type, service.foregroundServiceType)
    }
    @Test
    fun kind0StartsForegroundThroughSafeStarterWhichLogsRefusal() {
        startsForeground(7)
        val service = Robolectric.buildService(SystemForegroundService::class.java).create().get()
        shadowOf(service).setThrowInStartForeground(SecurityException("refused"))
        ForegroundAnimationRunnable(service, 3, Notification(), 1).run()
        // The refusal surfaces only as a logged throwable carrying the same message.
        assertEquals("refused", ShadowLog.getLogsForTag(SystemForegroundService.f).single().throwable.message)
    }
    private fun onSdk(sdk: Int, block: () -> Unit) {
        // SDK_INT is a static final field, so it is changed by reflection and restored to 35 even
        // if the block fails.
        setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        try { block() } finally { setStaticField(Build.VERSION::class.java, "SDK_INT", 35) }
    }
    @Test
    fun kind0StartsForegroundTypedBelow31() = onSdk(30) { startsForeground(8) }
    @Test
    fun kind0StartsForegroundUntypedBelow29() = onSdk(28) { startsForeground(9, 0) }
    @Test
    fun kind1AnimatesTheInAppView() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity).apply { visibility = View.GONE }
        activity.setContentView(view)
        val inApp = m1_2(activity, view, null, InAppInfo("in1", "v2")).apply { i = 250L }
        ForegroundAnimationRunnable(inApp, View.VISIBLE, R.anim.insider_inapp_fade_in, inApp, 1).run()
        // The view becomes visible, and the fade-in's duration equals the 250 ms set just above.
        assertEquals(View.VISIBLE, view.visibility); assertEquals(250L, view.animation.duration)
        // Advancing the main looper by a second lets the animation end, which is counted exactly
        // once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1, inApp.animationsEnded)
        assertEquals("{'inapp_id': 'in1', 'variant_id': 'v2' }", o_2.entries.last()[3])
    }
    @Test
    fun otherKindsForwardTheResize() {
        val got = mutableListOf<Any?>()
        val extras = Bundle()
        ForegroundAnimationRunnable(TabCallbackBinder { w, h, b -> got.addAll(listOf(w, h, b)) }, 640, 480, extras, 5).run()
        assertEquals(listOf(640, 480, extras), got)
    }
}
