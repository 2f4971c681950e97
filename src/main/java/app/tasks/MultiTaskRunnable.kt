/*
 * Dispatches work by an integer mode to one of nine branches. These branches toggle four
 * constraint-proxy receivers from broadcast extras, start work on a processor, load work-spec
 * records by name into a future, store a push intent and relaunch the app, show a terms web view,
 * pass D0_2.c results for three setting groups to their handlers, or, in the fallback, run a
 * callable and post its result. The untyped fields owner, input and target hold each branch's
 * arguments and are cast in run according to mode, so the values stored must match the mode. The
 * secondary constructors fix that pairing for modes 0, 1, 2 and 8.
 */
package app.tasks

import android.app.ActivityOptions
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.media.session.b_2
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryChargingProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.BatteryNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.NetworkStateProxy
import androidx.work.impl.background.systemalarm.ConstraintProxy.StorageNotLowProxy
import androidx.work.impl.background.systemalarm.ConstraintProxyUpdateReceiver
import app.concurrent.AsyncTaskRunnable
import callback.ResultHandler
import app.camera.ActivityOptionsHelper
import app.camera.CameraHelper
import com.useinsider.insider.D0_2
import com.useinsider.insider.Insider
import com.useinsider.insider.InsiderActivity
import com.useinsider.insider.InsiderInappActivity
import com.useinsider.insider.L_2
import com.useinsider.insider.M_2
import com.useinsider.insider.MessageCenterData
import com.useinsider.insider.R
import com.useinsider.insider.U0_2
import com.useinsider.insider.b0
import com.useinsider.insider.d1_2
import com.useinsider.insider.k0_2
import com.useinsider.insider.l_2
import com.useinsider.insider.o_2
import com.useinsider.insider.x0_2
import com.useinsider.insider.z0_2
import component.ComponentEnabler
import concurrent.ResultCallable
import db.ContextHolder
import app.work.db.WorkSpec
import app.work.db.WorkSpecRecord
import dbutil.DBUtil
import app.ui.activity.DispatchWrapper
import future.ResultFuture
import app.logging.EventLogger
import app.work.model.Constraints
import app.work.model.ResultStatus
import app.work.model.SdkLogger
import org.json.JSONArray
import org.json.JSONObject
import room.RoomSQLiteQuery
import work.StartStopToken
import work.WorkManagerImpl
import work.WorkProcessor

/**
 * Runs one of several tasks, chosen by [mode]; [owner], [input] and [target] hold that task's arguments.
 */
class MultiTaskRunnable(
    @JvmField var owner: Any?,
    @JvmField var input: Any?,
    @JvmField var target: Any?,
    @JvmField val mode: Int
) : Runnable {

    /**
     * Each branch casts owner, input and target to the types it needs. A field of the wrong type
     * throws ClassCastException, and a null cast to a non-null type throws NullPointerException.
     * Casts placed before or outside a branch's try block propagate out of run.
     */
    override fun run() {
        when (mode) {
            0 -> {
                val pendingResult = owner as BroadcastReceiver.PendingResult
                val context = target as Context
                val intent = input as Intent
                try {
                    // Missing extras default to false, so a proxy whose key is absent from the
                    // intent is passed false to setEnabled rather than being left unchanged.
                    val flags = Array(4) { false }
                    flags[0] = intent.getBooleanExtra("KEY_BATTERY_NOT_LOW_PROXY_ENABLED", false)
                    flags[1] = intent.getBooleanExtra("KEY_BATTERY_CHARGING_PROXY_ENABLED", false)
                    flags[2] = intent.getBooleanExtra("KEY_STORAGE_NOT_LOW_PROXY_ENABLED", false)
                    flags[3] = intent.getBooleanExtra("KEY_NETWORK_STATE_PROXY_ENABLED", false)

                    // With only the charging extra set, the message reads "Updating proxies:
                    // (BatteryNotLowProxy (false), BatteryChargingProxy (true), StorageNotLowProxy
                    // (false), NetworkStateProxy (false), ", trailing separator included.
                    val sb = StringBuilder()
                    sb.append("Updating proxies: (BatteryNotLowProxy (")
                    sb.append(flags[0])
                    sb.append("), BatteryChargingProxy (")
                    sb.append(flags[1])
                    sb.append("), StorageNotLowProxy (")
                    sb.append(flags[2])
                    sb.append("), NetworkStateProxy (")
                    sb.append(flags[3])
                    sb.append("), ")
                    SdkLogger.get().debug(ConstraintProxyUpdateReceiver.TAG, sb.toString())

                    // Flag indexes 0 to 3 must line up with the extras read above:
                    // battery-not-low, charging, storage-not-low, network state. Reordering either
                    // side would toggle the wrong receiver.
                    ComponentEnabler.setEnabled(context, BatteryNotLowProxy::class.java, flags[0])
                    ComponentEnabler.setEnabled(context, BatteryChargingProxy::class.java, flags[1])
                    ComponentEnabler.setEnabled(context, StorageNotLowProxy::class.java, flags[2])
                    ComponentEnabler.setEnabled(context, NetworkStateProxy::class.java, flags[3])
                } finally {
                    // finish runs in finally, so the pending broadcast result is released even
                    // when reading extras or a setEnabled call throws. The broadcast stays pending
                    // until finish is called.
                    pendingResult.finish()
                }
            }
            // The (processor, token, runtimeExtras) constructor stores runtimeExtras in owner,
            // processor in input and token in target. These casts undo that mapping.
            1 -> {
                val token = target as StartStopToken
                val runtimeExtras = owner as CameraHelper
                (input as WorkProcessor).startWork(token, runtimeExtras)
            }
            // The future built by the (workManager, name) constructor is completed either with the
            // loaded list or with whatever the loader threw, so callers reading it from input see
            // a failure as an exception.
            2 -> {
                val settableFuture = input as ResultFuture<List<WorkSpecRecord>>
                try {
                    settableFuture.set(loadWorkSpecsByName())
                } catch (throwable: Throwable) {
                    settableFuture.setException(throwable)
                }
            }
            // Mode 3 first stores the clicked push intent as an intent-scheme URI string under the
            // stored-latest-clicked-push key. A failure while storing goes to putException and
            // does not stop the relaunch step below.
            3 -> {
                try {
                    val sharedPreferences =
                        b0.c(
                            (owner as InsiderActivity).applicationContext,
                            z0_2.INSIDER.a()
                        )
                    val edit = sharedPreferences.edit()
                    val key = x0_2.STORED_LATEST_CLICKED_PUSH_INTENT.a()
                    // commit writes synchronously, so the value is stored before the code below runs.
                    edit.putString(key, (input as Intent).toUri(Intent.URI_INTENT_SCHEME)).commit()
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
                val wrapper = target as DispatchWrapper
                o_2.j("push", "Push Intent saved to shared pref.", JSONObject(), "InsiderActivity-onCreate")
                val activity = (wrapper.target as InsiderActivity)
                try {
                    // When this activity is the root of its task, activity.a() is called and the
                    // package's launch intent is started, unless the package has no launch intent,
                    // in which case neither happens. When it is not the task root, a() is called
                    // and nothing is started.
                    if (activity.isTaskRoot()) {
                        val launchIntentForPackage =
                            activity.getBaseContext().getPackageManager().getLaunchIntentForPackage(activity.getBaseContext().getPackageName())
                        if (launchIntentForPackage != null) {
                            activity.a()

                            // The higher level is tested first because a device at TIRAMISU also
                            // passes the S check. Levels 33 and up go through
                            // ActivityOptionsHelper, levels 31 and 32 put the style key straight
                            // into the options bundle, and older levels start the intent without
                            // options.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                val options = ActivityOptions.makeBasic()
                                ActivityOptionsHelper.applySplashScreenOptions(options)
                                activity.startActivity(launchIntentForPackage, options.toBundle())
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                val bundle = ActivityOptions.makeBasic().toBundle()
                                bundle.putInt("android.activity.splashScreenStyle", 1)
                                activity.startActivity(launchIntentForPackage, bundle)
                            } else {
                                activity.startActivity(launchIntentForPackage)
                            }
                            // Logged only after an activity start was requested, not on the path
                            // that only calls a().
                            o_2.j("push", "Application main activity triggered.", JSONObject(), "InsiderActivity-openAppIfAppropriateAndFinishThisActivity")
                        }
                    } else {
                        activity.a()
                    }
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
            }
            // Mode 4 adds an inflated terms view to the ViewGroup in target and loads the URL
            // string held in input. Any failure goes to putException, and anything already added
            // to the container stays there.
            4 -> {
                val container = target as ViewGroup
                val insiderInappActivity = owner as InsiderInappActivity
                try {
                    // Inflated with a null parent, so the layout root's layout attributes are not
                    // applied. Its layout parameters come from the container when addView runs.
                    val viewInflate = LayoutInflater.from(insiderInappActivity.a).inflate(R.layout.ins_lay_xcv_terms_view, null)
                    val webView = (viewInflate.findViewById<View>(R.id.termsView) as WebView)
                    webView.setWebViewClient(L_2())
                    webView.settings.javaScriptEnabled = true
                    webView.settings.domStorageEnabled = true
                    webView.loadUrl((input as String?))
                    val textView = (viewInflate.findViewById<View>(R.id.closeView) as TextView)
                    val typeface = D0_2.C(insiderInappActivity.a)
                    textView.setTextSize(18.0f)
                    textView.setText("\ue802")
                    textView.typeface = typeface
                    textView.bringToFront()
                    textView.setOnClickListener(M_2(this, 0))
                    container.addView(viewInflate)
                    // The params are read only after addView, because a view inflated without a
                    // parent has none before it. The cast holds only when the container supplies
                    // FrameLayout.LayoutParams, as a FrameLayout does. setLayoutParams reapplies
                    // the changed top margin.
                    val layoutParams = (viewInflate.layoutParams as FrameLayout.LayoutParams)
                    layoutParams.setMargins(0, D0_2.A(container), 0, 0)
                    viewInflate.setLayoutParams(layoutParams)
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
            }
            5 -> {
                val json = input as JSONObject?
                val holder = owner as ContextHolder
                try {
                    // The .b field of the D0_2.c result is taken as a String body. A null or empty
                    // body becomes "[]", so JSONArray gets an empty array instead of throwing
                    // (JSONArray("") raises JSONException), and loadMessageCenterData still runs
                    // with zero entries.
                    var body = D0_2.c(
                        D0_2.h(holder.context as Context, "insider_custom_endpoint", "insider_custom_message_center", "insider_message_center"),
                        json,
                        holder.context as Context,
                        false,
                        k0_2.MESSAGE_CENTER
                    ).b as String?
                    if (body == null || body.length == 0) body = "[]"
                    (target as MessageCenterData).loadMessageCenterData(JSONArray(body))
                    // This log call receives the JSON passed in through input, while EventLogger
                    // below receives the body string.
                    o_2.j("message_center", "Message center data received.", json, "RequestUtils-getMessageCenterData")
                    EventLogger.log(U0_2.getMessageCenterDataResponse, Log.INFO, body)
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
            }
            // If the D0_2.c call throws, the exception is reported and run returns at once, so the
            // event queue is neither cleared nor merged. Otherwise its .a field is used as the
            // status code.
            6 -> {
                val holder = owner as ContextHolder
                val statusCode = try {
                    D0_2.c(
                        D0_2.h(holder.context as Context, "insider_custom_endpoint", "insider_session_custom_stop", "insider_session_stop"),
                        input as JSONObject?,
                        holder.context as Context,
                        true,
                        k0_2.FLUSH
                    ).a
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                    return
                }
                val wrapper = target as DispatchWrapper
                try {
                    // Status 1000 clears the queue just as a 2xx does, but logs the
                    // flushingFailedAndAddedToSharedPref event. Any other status keeps the queue
                    // and calls mergePendingEvents.
                    if (statusCode == 1000) {
                        // Both clearing paths use the g field of the l_2 held in wrapper.target. A
                        // failure in clear is handed to eventQueue.j, and the event is still
                        // logged afterwards.
                        val eventQueue = (wrapper.target as l_2).g
                        try {
                            eventQueue.l.clear()
                        } catch (clearException: Exception) {
                            eventQueue.j(clearException)
                        }
                        EventLogger.log(U0_2.flushingFailedAndAddedToSharedPref, Log.INFO)
                    } else if (200 <= statusCode && statusCode < 300) {
                        // For example, status 204 satisfies 200 <= 204 < 300 and clears the queue,
                        // while 300 or 404 falls through to mergePendingEvents.
                        val eventQueue = (wrapper.target as l_2).g
                        try {
                            eventQueue.l.clear()
                        } catch (clearException: Exception) {
                            eventQueue.j(clearException)
                        }
                        EventLogger.log(U0_2.flushingSuccessfully, Log.INFO)
                    } else {
                        wrapper.mergePendingEvents()
                    }
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
            }
            // Mode 7 passes the .b field of the D0_2.c result for the identity setting names to
            // i_3 as it is, possibly null. Unlike mode 5, there is no "[]" substitution.
            7 -> {
                val holder = owner as ContextHolder
                try {
                    val body = D0_2.c(
                        D0_2.h(holder.context as Context, "insider_custom_endpoint", "insider_custom_identity", "insider_identity"),
                        input as JSONObject?,
                        holder.context as Context,
                        false,
                        k0_2.IDENTITY
                    ).b as String?
                    (target as d1_2).i_3(body)
                } catch (exception: Exception) {
                    Insider.Instance.putException(exception)
                }
            }
            else -> {
                // If the callable throws, result stays null and the handler still gets the callback
                // with a null result.
                var result: Any? = null
                try {
                    result = (input as ResultCallable).call()
                } catch (unused: Exception) {
                }
                // This branch is reached for mode 8 and any mode outside 0 to 7. The callable runs
                // on the thread calling run, and the AsyncTaskRunnable holding target and the
                // result is posted to the Handler in owner, so it executes on that Handler's
                // thread.
                val callbackRunnable = AsyncTaskRunnable(14, target as ResultHandler, result)
                (owner as Handler).post(callbackRunnable)
            }
        }
    }

    /**
     * Selects the fallback branch with every field null. Since the fields are var, input, target
     * and owner must be assigned before run, or the casts there fail.
     */
    constructor() : this(null, null, null, 8)

    constructor(processor: WorkProcessor, token: StartStopToken?, runtimeExtras: CameraHelper?)
        : this(runtimeExtras, processor, token, 1)

    /**
     * Stores the name in owner, a fresh ResultFuture in input and the work manager in target.
     * Callers read the mode 2 result from the future in input.
     */
    constructor(workManager: WorkManagerImpl?, name: String?)
        : this(name, ResultFuture<List<WorkSpecRecord>>(), workManager, 2)

    /**
     * Stores the pending result in owner, the intent in input and the context in target, matching
     * the casts in mode 0.
     */
    constructor(intent: Intent?, context: Context?, pendingResult: BroadcastReceiver.PendingResult?)
        : this(pendingResult, intent, context, 0)

    /**
     * Returns the work-spec records whose ids the workname table lists under the name held in
     * owner, read from the database of the WorkManagerImpl in target. Cursor columns are read by
     * index in the order of the SELECT list.
     */
    fun loadWorkSpecsByName(): List<WorkSpecRecord> {
        val workSpecDao = (target as WorkManagerImpl).workDatabase.workSpecDao()
        // The statement is acquired with one argument slot, matching the single placeholder bound
        // at position 1 below.
        val statement = RoomSQLiteQuery.acquire(1, "SELECT id, state, output, run_attempt_count, generation, required_network_type, requires_charging,requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
        statement.bindString(1, owner as String?)

        val roomDatabase = workSpecDao.__db
        // setTransactionSuccessful is reached only after every row has been read. endTransaction
        // in the outer finally therefore commits on success and rolls back on any exception. The
        // cursor and statement are released in the inner finally before the transaction ends.
        roomDatabase.assertNotSuspendingTransaction()
        roomDatabase.beginTransaction()
        val workSpecRecords = try {
            val query = DBUtil.query(roomDatabase, statement, true)
            try {
                // The first pass gives both maps one empty list per distinct value of column 0,
                // the id. A repeated id keeps its existing list. The maps then go to putTags and
                // putNames, and whatever lists they hold under an id become that record's tags and
                // names.
                val tagMap = HashMap<String?, ArrayList<String>>()
                val nameMap = HashMap<String?, ArrayList<String>>()
                while (query.moveToNext()) {
                    val tagKey = query.getString(0)
                    if (tagMap.get(tagKey) == null) {
                        tagMap.put(tagKey, ArrayList())
                    }
                    val nameKey = query.getString(0)
                    if (nameMap.get(nameKey) == null) {
                        nameMap.put(nameKey, ArrayList())
                    }
                }
                // Rewinds to before the first row, so the second loop's moveToNext starts at row
                // 0. Without it, the cursor stays at the end and the second loop sees no rows.
                query.moveToPosition(-1)
                workSpecDao.putTags(tagMap)
                workSpecDao.putNames(nameMap)
                // The capacity is sized from the row count, since the second loop adds exactly one
                // record per row.
                val records = ArrayList<WorkSpecRecord>(query.getCount())
                while (query.moveToNext()) {
                    // Indexes follow the SELECT list: 0 id, 1 state, 2 output, 3
                    // run_attempt_count, 4 generation, 5 to 9 network type and the four
                    // requirement flags, 10 and 11 trigger delays, 12 content_uri_triggers, and 13
                    // to 21 initial_delay through stop_reason. Only columns 0, 2 and 12 are
                    // checked with isNull before reading.
                    val id = if (query.isNull(0)) null else query.getString(0)
                    val state = b_2.q(query.getInt(1))
                    val blob = if (query.isNull(2)) null else query.getBlob(2)
                    val data = ResultStatus.fromBytes(blob)
                    val runAttemptCount = query.getInt(3)
                    val generation = query.getInt(4)
                    val initialDelay = query.getLong(13)
                    val intervalDuration = query.getLong(14)
                    val flexDuration = query.getLong(15)
                    val backoffPolicy = b_2.n(query.getInt(16))
                    val backoffDelayDuration = query.getLong(17)
                    val lastEnqueueTime = query.getLong(18)
                    val periodCount = query.getInt(19)
                    val nextScheduleTimeOverride = query.getLong(20)
                    val stopReason = query.getInt(21)
                    val networkType = b_2.o(query.getInt(5))
                    // Flags are stored as integers: any nonzero value, such as 1, reads as true,
                    // and 0 reads as false.
                    val requiresCharging = query.getInt(6) != 0
                    val requiresDeviceIdle = query.getInt(7) != 0
                    val requiresBatteryNotLow = query.getInt(8) != 0
                    val requiresStorageNotLow = query.getInt(9) != 0
                    val triggerContentUpdateDelay = query.getLong(10)
                    val triggerMaxContentDelay = query.getLong(11)
                    val triggersBlob = if (query.isNull(12)) null else query.getBlob(12)
                    val contentUriTriggers = b_2.h(triggersBlob)
                    val constraints = Constraints(networkType, requiresCharging, requiresDeviceIdle, requiresBatteryNotLow, requiresStorageNotLow, triggerContentUpdateDelay, triggerMaxContentDelay, contentUriTriggers)
                    // Falls back to a new empty list when the map holds nothing under the id, so
                    // every record receives non-null tags and names.
                    var tags = tagMap.get(query.getString(0))
                    if (tags == null) tags = ArrayList()
                    var names = nameMap.get(query.getString(0))
                    if (names == null) names = ArrayList()
                    records.add(WorkSpecRecord(id, state, data, initialDelay, intervalDuration, flexDuration, constraints, runAttemptCount, backoffPolicy, backoffDelayDuration, lastEnqueueTime, periodCount, generation, nextScheduleTimeOverride, stopReason, tags, names))
                }
                roomDatabase.setTransactionSuccessful()
                records
            } finally {
                query.close()
                statement.release()
            }
        } finally {
            roomDatabase.endTransaction()
        }
        // The collected list is passed through WorkSpec.RECORD_MAPPER, and its result is cast back
        // to List<WorkSpecRecord> before being returned.
        return WorkSpec.RECORD_MAPPER.apply(workSpecRecords) as List<WorkSpecRecord>
    }
}
