/*
 * Runs one of many deferred actions chosen by id, with x, y and z holding that action's arguments
 * as untyped values that each branch casts to the types it expects. Building an instance only
 * captures the arguments, and nothing happens until run is called. Most branches forward to a
 * single call. A few hold real logic: request dispatch with error reporting, work-job completion,
 * queue tracker refresh, and the campaign evaluation in branch 17, which can schedule branch 13 to
 * run branch 18 later. An id paired with the wrong arguments fails at the first cast that doesn't
 * fit.
 */
package app.dispatch

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.os.Bundle
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.ClientCertRequest
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import callbacks.ActivityCallback
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.crypto.tink.internal.QueueTracker
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.useinsider.insider.DelayedTasks
import com.useinsider.insider.InAppCampaign
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderProduct
import com.useinsider.insider.MessageCallback
import com.useinsider.insider.MessageConsumer
import com.useinsider.insider.MessageList
import com.useinsider.insider.MessageManager
import com.useinsider.insider.D0_2
import com.useinsider.insider.k0_2
import com.useinsider.insider.Stopper
import com.useinsider.insider.TriggerCallback
import com.useinsider.insider.TriggerCondition
import components.ComponentHolder
import components.ComponentState
import camera.WorkRequest
import executors.TaskExecutor
import futures.ResultFuture
import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi
import jobs.JobKeys
import keys.KeyEntry
import lists.ResponseBuilder
import lists.StringList
import app.work.model.SdkLogger
import org.json.JSONObject
import queue.EntrySource
import queue.TaskQueue
import request.RequestDispatcher
import request.RequestHandler
import request.ServiceRequest
import requesterrors.RequestException
import requesterrors.RequestFailure
import resources.ResourceSlot
import shared.EntryStore
import app.work.db.ExecutorHolder
import shared.ScheduleRegistry
import tasks.CameraTask
import tasks.ConditionBuilder
import views.ViewBinder
import views.ViewController
import views.ViewSource
import work.JobSpec
import work.WorkProcessor
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Each instance has one purpose: id fixes the branch run takes, and x, y and z must match that
 * branch's casts. Any id not matched by 0 to 27 falls to the else branch.
 */
class DispatchRunnable(
    val x: Any?,
    val y: Any?,
    val z: Any?,
    val id: Int,
) : Runnable {
    /**
     * The casts are unchecked at compile time, so a wrong argument only surfaces as an exception
     * here, on whatever thread calls run.
     */
    override fun run() {
        @Suppress("UNCHECKED_CAST")
        when (id) {
			// Forwards the surface-prepared event, passing the holder's session object rather than
			// the holder itself.
			0 -> {
            val holder = x as CaptureHolder
            val capture = y as CameraCaptureSession
            val surface = z as Surface
            CaptureCallbacks.onSurfacePrepared(holder.session, capture, surface)
        }
			// If dispatch throws, complete receives the exception and the early return skips the
			// success call. If the success completion itself throws, complete is called a second
			// time, now with the error.
			1 -> {
            val handler = x as RequestHandler
            val req = y as ServiceRequest
            val payload = z as Bundle?
            try {
                handler.dispatch(req, payload)
            } catch (e: RequestException) {
                handler.complete(req, null, e)
                return
            }
            try {
                handler.complete(req, payload, null)
            } catch (e: RequestException) {
                handler.complete(req, null, e)
            }
        }
			// Unlike branch 1, dispatch and finish share one try, so a failure in either reaches
			// fail. A RequestFailure supplies a code, a description and a status string, while any
			// other RequestException gives only its message.
			2 -> {
            val dispatcher = x as RequestDispatcher
            val req = y as ServiceRequest
            val payload = z as Bundle?
            try {
                dispatcher.dispatch(req, payload)
                dispatcher.finish(req, payload)
            } catch (e: RequestFailure) {
                val info = e.info
                dispatcher.fail(req, info.code, info.describe(), info.status.toString())
            } catch (e: RequestException) {
                dispatcher.fail(req, null, e.message, null)
            }
        }
			// Blocks until the future resolves. An interrupt or an execution failure is reported
			// as reschedule = true, so a job whose result is unknown is never reported as finished
			// without rescheduling.
			3 -> {
            val processor = x as WorkProcessor
            val future = y as ResultFuture
            val job = z as JobSpec
            val reschedule = try {
                future.get() as Boolean
            } catch (e: InterruptedException) {
                true
            } catch (e: ExecutionException) {
                true
            }
            synchronized(processor.lock) {
                val jobKey = JobKeys.keyOf(job.definition)
                val jobId = jobKey.id
                // The identity check removes the job only when the registered entry is this exact
                // instance, so a different job registered later under the same id is left in
                // place.
                if (processor.findJob(jobId) === job) processor.removeJob(jobId)
                SdkLogger.get().log(
                    WorkProcessor.TAG,
                    "${WorkProcessor::class.java.simpleName} $jobId executed; reschedule = $reschedule"
                )
                // Listeners are notified while processor.lock is held.
                for (listener in processor.listeners) listener.onResult(jobKey, reschedule)
            }
        }
			// Picks one of two runnables by the queue's isMain flag: y when true, z otherwise.
			// Either one runs synchronously on the current thread.
			4 -> {
            if ((x as TaskQueue).isMain) (y as Runnable).run()
            else (z as Runnable).run()
        }
			// The completer gets null once submit returns. Only a RuntimeException is passed to
			// it, so any other throwable propagates out of run and leaves the completer unset.
			5 -> {
            val request = y as WorkRequest
            val completer = z as CallbackToFutureAdapter.Completer<Any?>
            val queue = x as TaskQueue
            try {
                queue.handler.submit(request)
                completer.set(null)
            } catch (e: RuntimeException) {
                completer.setException(e)
            }
        }
			6 -> {
            val store = x as EntryStore
            val source = y as EntrySource
            val entry = z as Map.Entry<*, *>
            store.handleEntry(source, entry)
        }
			// Rebuilds the tracker's queue from the builder, then refreshes its head, selection
			// and current entry before applying the component's current state.
			7 -> {
            val holder = x as ComponentHolder
            val queue = (y as ResponseBuilder).build()
            val tracker = holder.tracker
            val resource = tracker.resource
            val queueTracker = tracker.queueTracker
            queueTracker.queue = StringList.copyOf(queue)
            // On an empty queue, head and selected keep their previous values and z is never read.
            if (!queue.isEmpty()) {
                queueTracker.head = queue.get(0) as KeyEntry
                queueTracker.selected = z as KeyEntry
            }
            // current is looked up only when unset, using head and slot as they stand. An existing
            // current is kept even when the queue has changed.
            if (queueTracker.current == null) {
                queueTracker.current = QueueTracker.find(
                    resource,
                    queueTracker.queue,
                    queueTracker.head as KeyEntry?,
                    queueTracker.slot as ResourceSlot
                )
            }
            // The state update runs on every call, including when the queue is empty.
            queueTracker.update((resource as ComponentState).currentState())
        }
			// Does not do the work here. It wraps the callback and completer in a CameraTask and
			// queues that on the executor.
			8 -> {
            val executor = x as TaskExecutor
            val callback = y as ActivityCallback
            val completer = z as CallbackToFutureAdapter.Completer<*>
            executor.execute(CameraTask(29, callback, completer))
        }
			// endViewTransition lets the container finish removing a view it kept for the
			// animation. Only after that is the effect marked complete on its operation.
			9 -> {
            val group = x as ViewGroup
            val effect = z as DefaultSpecialEffectsController.AnimationEffect
            group.endViewTransition(y as View)
            effect.animationInfo.operation.completeEffect(effect)
        }
			10 -> {
            // On a pop the outgoing operation's fragment is queried, otherwise the incoming
            // operation's fragment.
            val effect = z as DefaultSpecialEffectsController.TransitionEffect
            val inFragment = (x as SpecialEffectsController.Operation).fragment
            val outFragment = (y as SpecialEffectsController.Operation).fragment
            if (effect.isPop) outFragment.getEnterTransitionCallback()
            else inFragment.getEnterTransitionCallback()
        }
			// Branches 11, 12 and 14 only cast their arguments and forward them to static helpers,
			// passing x first.
			11 -> {
            val throwable = y as Throwable
            val keys = z as Map<String, String>
            CrashlyticsCore.i(x as CrashlyticsCore, throwable, keys)
        }
			12 -> {
            val key = y as String
            val container = z as ConfigContainer
            ConfigGetParameterHandler.a(x as BiConsumer<String, ConfigContainer>, key, container)
        }
			// Timer body scheduled by branch 17. The wrapped task runs only while its key is still
			// in the task map and the thread has not been interrupted, for example by
			// cancel(true).
			13 -> {
            val task = z as DispatchRunnable
            val timers = x as DelayedTasks
            val key = y as String
            if (timers.tasks.containsKey(key) && !Thread.currentThread().isInterrupted) {
                try {
                    // Exceptions from the task are passed to putException rather than rethrown, so
                    // the cleanup below always runs.
                    task.run()
                } catch (e: Exception) {
                    Insider.Instance.putException(e)
                }
            }
            // The entry is removed on every path, whether or not the task ran, so a registration
            // fires at most once.
            val future: Future<*>? = timers.tasks.remove(key)
            future?.cancel(true)
        }
			14 -> {
            val key = y as String
            val product = z as InsiderProduct
            Insider.c(x as Insider, key, product)
        }
			// The stop call runs while the holder's monitor is held. The stopper is signalled
			// after the lock is released, and only if that call returns without throwing.
			15 -> {
            val holder = x as ExecutorHolder
            val payload = y as JSONObject
            synchronized(holder) {
                D0_2.c(
                    D0_2.h(
                        holder.context as Context, "insider_custom_endpoint", "insider_session_custom_stop",
                        "insider_session_stop"
                    ), payload, holder.context as Context, true, k0_2.STOP
                )
            }
            (z as Stopper).done()
        }
			// The message for key, possibly null, always goes to the consumer. It is marked
			// evaluated at the current event count only when one was found.
			16 -> {
            val manager = x as MessageManager
            val key = y as String
            val message = manager.messages.get(key)
            val consumer = z as MessageConsumer
            if (message != null) {
                manager.markEvaluated(manager.eventCount, key)
            }
            consumer.accept(message)
        }
			// Tests recorded events against scheduled triggers and campaign conditions, then
			// answers the consumer with at most one message. The answer is either a delayed
			// message through a timer, an immediate message, or null.
			17 -> {
            val manager = x as MessageManager
            val eventList = y as MessageList
            val callback = z as MessageCallback
            // The event list is copied under its own lock, so the evaluation below works on a
            // stable snapshot. A failure while copying is reported and yields an empty list.
            val events: List<Any?> = synchronized(eventList) {
                try {
                    ArrayList<Any?>(eventList.events)
                } catch (e: Exception) {
                    Insider.Instance.putException(e)
                    ArrayList<Any?>()
                }
            }
            val consumer = MessageConsumer(callback)
            val size = events.size
            // eventCount becomes the snapshot size. Branch 16 and the immediate delivery path use
            // it when marking a campaign evaluated.
            manager.eventCount = size
            val scheduler = manager.scheduler
            if (scheduler != null) {
                val conditions = scheduler.conditions
                // Iterating over a copy of the keys keeps the loop valid even if release changes
                // the map.
                for (key in ArrayList(conditions.keys)) {
                    val condition = conditions.get(key) as TriggerCondition?
                    val offset = scheduler.offsets.get(key) as Int?
                    val pending = if (offset != null && offset < events.size) events.subList(offset, events.size) else events
                    if (condition != null && condition.matches(pending)) {
                        scheduler.release(key)
                    }
                }
            }
            // Among the campaigns whose condition matches, the lowest priority value wins; the rest are skipped.
            val skipped = HashSet<String>()
            val campaigns = manager.campaigns
            val iterator = campaigns.keys.iterator()
            var bestPriority = Int.MAX_VALUE
            var bestKey: String? = null
            while (iterator.hasNext()) {
                val key = iterator.next() as String
                var campaign = campaigns.get(key)
                val condition = manager.conditions.get(key)
                if (campaign != null && condition != null) {
                    // Campaign offsets are looked up by the campaign id rather than by the map
                    // key, with the same offset rules as above.
                    val offset = manager.offsets.get(campaign.id.toString())
                    val pending = if (offset == null) {
                        events
                    } else {
                        if (offset < events.size) events.subList(offset, events.size) else events
                    }
                    if (!condition.matches(pending)) {
                        campaign = null
                    }
                } else {
                    campaign = null
                }
                if (campaign == null) {
                    continue
                }
                // Because of >=, ties go to the later campaign. With priorities 5, 3, 3, the third
                // becomes best and both others end up in skipped.
                if (bestPriority >= campaign.priority) {
                    skipped.remove(key)
                    if (bestKey != null) {
                        skipped.add(bestKey)
                    }
                    bestPriority = campaign.priority
                    bestKey = key
                    continue
                }
                // A matching campaign that loses to the current best is recorded as skipped.
                skipped.add(key)
            }
            // Skipped campaigns are marked evaluated at the snapshot size, so later evaluations
            // see where they stopped.
            if (bestKey != null) {
                for (key in skipped) {
                    manager.markEvaluated(events.size, key)
                }
            }
            if (bestKey != null) {
                val campaign = campaigns.get(bestKey)
                if (campaign != null) {
                    // Campaigns with a trigger are delayed and handed to the consumer once the timer fires.
                    if (campaign.trigger != null && scheduler != null) {
                        // The offset is recorded under the map key before the duplicate-timer
                        // check, so it is updated even when an existing timer is kept.
                        manager.offsets.put(bestKey, size)
                        val onFire = TriggerCallback(manager, bestKey, consumer)
                        val timerKey = campaign.id.toString()
                        val timers = scheduler.timers
                        // If a timer already exists for this campaign id, it is left running and
                        // the consumer gets no answer from this call.
                        if (timers.tasks.containsKey(timerKey)) {
                            return
                        }
                        val rule = campaign.trigger
                        val condition: TriggerCondition? = if (rule == null) {
                            null
                        } else {
                            // Builds a condition from the trigger's rules and mode. When no
                            // condition results, no timer is set and the consumer gets no answer.
                            val builder = ConditionBuilder(13)
                            builder.rules = rule.rules
                            builder.mode = rule.mode
                            builder.build()
                        }
                        if (condition == null) {
                            return
                        }
                        // Stores the condition and offset under the campaign id. The scheduler
                        // loop near the top of later evaluations then tests them against events
                        // after this point.
                        scheduler.conditions.put(timerKey, condition)
                        scheduler.offsets.put(timerKey, size)
                        // The chain works like this: the timer runs branch 13 with timerKey. If
                        // the key is still registered, branch 13 runs branch 18, which releases
                        // the schedule and passes the campaign to onFire.
                        val fire = DispatchRunnable(scheduler, campaign, onFire, 18)
                        // delaySeconds is converted to milliseconds, so 5 becomes 5000.
                        val delay = campaign.trigger.delaySeconds * 1000L
                        // Any earlier future under the key is removed and cancelled before the new
                        // one is stored, so at most one timer per key is tracked.
                        val previous: Future<*>? = timers.tasks.remove(timerKey)
                        previous?.cancel(true)
                        val timed = DispatchRunnable(timers, timerKey, fire, 13)
                        val scheduled = timers.executor.schedule(timed, delay, TimeUnit.MILLISECONDS)
                        timers.tasks.put(timerKey, scheduled)
                        return
                    }
                    // Without a trigger, the winner's message is delivered at once. When the
                    // winner has no message, flow falls through to accept(null).
                    val message = manager.messages.get(bestKey)
                    if (message != null) {
                        manager.markEvaluated(manager.eventCount, bestKey)
                        consumer.accept(message)
                        return
                    }
                }
            }
            // Reached when no campaign matched or the winner had no message, so on these paths the
            // consumer always gets an answer.
            consumer.accept(null)
        }
			// Timer target: releases the campaign's schedule entry by id before handing the
			// campaign to the trigger callback.
			18 -> {
            val campaign = y as InAppCampaign
            val scheduler = x as ScheduleRegistry
            scheduler.release(campaign.id.toString())
            (z as TriggerCallback).accept(campaign)
        }
			// Records the key on the controller first. A created item is stored under the source's
			// id and marks the renderer dirty. refresh runs even when createItem returns null.
			19 -> {
            val state = (x as ViewBinder).state
            val key = y as String
            val controller = state.target as ViewController
            controller.currentKey = key
            val source = z as ViewSource
            val item = source.createItem()
            val renderer = controller.renderer
            if (item != null) {
                val registry = renderer.registry
                val itemId = source.itemId()
                val store = registry.store
                store.items.put(itemId, item)
                renderer.dirty = true
            }
            renderer.refresh()
        }
			// Branches 20 to 25 cast their arguments and forward them to static plugin helpers
			// along with a TaskCompletionSource. The argument order differs: in 22 the completion
			// source is y, while in the others it is z.
			20 -> {
            val analytics = x as FlutterFirebaseAnalyticsPlugin
            val completion = z as TaskCompletionSource<*>
            FlutterFirebaseAnalyticsPlugin.d(analytics, y as String, completion)
        }
			21 -> {
            val plugin = x as FlutterFirebaseCorePlugin
            val completion = z as TaskCompletionSource<*>
            FlutterFirebaseCorePlugin.m(plugin, y as FirebaseApp, completion)
        }
			22 -> {
            val plugin = x as FlutterFirebaseCrashlyticsPlugin
            val completion = y as TaskCompletionSource<*>
            val firebaseApp = z as FirebaseApp
            FlutterFirebaseCrashlyticsPlugin.a(plugin, completion, firebaseApp)
        }
			23 -> {
            val defaults = x as Map<*, *>
            val config = y as FirebaseRemoteConfig
            val completion = z as TaskCompletionSource<*>
            FirebaseRemoteConfigPlugin.i(defaults, config, completion)
        }
			24 -> {
            val app = x as FirebaseApp
            val plugin = y as FirebaseRemoteConfigPlugin
            val completion = z as TaskCompletionSource<*>
            FirebaseRemoteConfigPlugin.f(app, plugin, completion)
        }
			25 -> {
            val plugin = x as FlutterFirebaseMessagingPlugin
            val map = y as Map<*, *>
            val completion = z as TaskCompletionSource<*>
            FlutterFirebaseMessagingPlugin.m(plugin, map, completion)
        }
			// Branch 26, branch 27 and the else branch forward a WebView and its request to static
			// helpers on the WebView client classes. Because every unlisted id lands in the else
			// branch, such an id must carry a WebViewClientImpl in x.
			26 -> {
            val impl = x as WebViewClientProxyApi.WebViewClientCompatImpl
            val view = y as WebView
            val request = z as ClientCertRequest
            WebViewClientProxyApi.WebViewClientCompatImpl.p(impl, view, request)
        }
			27 -> {
            val impl = x as WebViewClientProxyApi.WebViewClientCompatImpl
            val view = y as WebView
            val webResourceRequest = z as WebResourceRequest
            WebViewClientProxyApi.WebViewClientCompatImpl.A(
                impl,
                view,
                webResourceRequest
            )
        }
			else -> {
            val webViewClient = x as WebViewClientProxyApi.WebViewClientImpl
            val view = y as WebView
            val request = z as WebResourceRequest
            WebViewClientProxyApi.WebViewClientImpl.s(
                webViewClient,
                view,
                request
            )
        }
		}
    }
}
