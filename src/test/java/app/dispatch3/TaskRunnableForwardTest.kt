/*
 * Runs TaskRunnable with a kind number and two arguments per call. Each check confirms that a kind
 * delivers its second argument to the first argument or acts on it, as the target's recorded state
 * shows. Calls run synchronously. Values passed to callbacks gather in got, while other targets
 * keep their own records, checked at the end.
 */
package app.dispatch3

import android.graphics.Typeface
import androidx.fragment.app.N_2
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.gson.internal.UnsafeAllocator
import com.useinsider.insider.*
import components.*
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class TaskRunnableForwardTest {
    @Test
    fun forwardsReachTheirTargets() {
        val got = ArrayList<Any?>()
        TaskRunnable(0, fonts.TypefaceListener { got += it }, Typeface.DEFAULT).run()
        val jobs = Robolectric.setupService(JobInfoSchedulerService::class.java)
        // JobParameters is allocated without a constructor and is only compared by identity in
        // finishedJobs.
        val params = UnsafeAllocator.INSTANCE.newInstance(android.app.job.JobParameters::class.java)
        TaskRunnable(1, jobs, params).run()
        val metadata = UserMetadata().also { TaskRunnable(2, it, listOf<Any>("r")).run() }
        TaskRunnable(3, Insider.Instance, arrayOf("t")).run()
        val m = m1_2(null, null, null, null).also { TaskRunnable(5, c_2 { v -> got += v }, it).run() }
        val component = N_2()
        val back = activity.BackCallback().also { TaskRunnable(10, component, it).run() }
        TaskRunnable(15, util.ValueConsumer { got += it }, null).run()
        val event = events.Event().also { TaskRunnable(16, listeners.EventListener { e -> got += e }, it).run() }
        val fbApp = FirebaseApp.initializeApp("a")
        // Kinds 18 and 19 complete their sources with a map whose name is "a". Kind 20's result
        // has no "name" entry when read as a map, and kind 20 empties the plugin's listeners.
        val core = TaskCompletionSource<Any>().also { TaskRunnable(18, "a", it).run() }
        val registry = TaskCompletionSource<Any>().also { TaskRunnable(19, fbApp, it).run() }
        val plugin = FirebaseRemoteConfigPlugin().also { it.listeners["x"] = 1 }
        val remote = TaskCompletionSource<Any>().also { TaskRunnable(20, plugin, it).run() }
        TaskRunnable(21, EventChannel.EventSink { got += it }, arrayListOf<Any>("k")).run()
        TaskRunnable(22, JavaScriptChannel("ch") { c, msg -> got += "$c:$msg" }, "hi").run()
        val state = ComponentState()
        val updates = ArrayList<Any>()
        // The listener records the update id, the config carried by the update, and the state's
        // config at that moment.
        state.listeners.add { id, u -> updates.addAll(listOf(id, (u as ComponentUpdate).config, state.config)) }
        val config = common.ConfigInfo()
        TaskRunnable(99, app.work.db.ConfigHolder(ComponentHolder(state, null)), config).run()
        // The null in got comes from kind 15, whose second argument is null. The back callback is
        // read from the component rather than from got.
        assertEquals(listOf(Typeface.DEFAULT, m, null, event, listOf("k"), "ch:hi", back), got + component.backCallbacks)
        assertEquals(listOf(params), jobs.finishedJobs)
        assertEquals(listOf("r"), metadata.rolloutsState)
        assertEquals(listOf("t"), Insider.Instance.tagLists.last())
        assertEquals(listOf("a", "a", null, 0), listOf(core, registry, remote).map { (it.task.result as? Map<*, *>)?.get("name") } + plugin.listeners.size)
        // Kind 99 sends update id 25. Both the update and the state already hold the passed config
        // when the listener runs.
        assertEquals(listOf(25, config, config), updates)
    }
}
