/*
 * Bundles many unrelated deferred actions into one Runnable that can be queued on any executor or
 * handler. The constructor stores an integer selector and two untyped inputs, and run() casts them
 * to the types that selector expects and performs that one action on the thread that runs the
 * task. The actions cover a session-payload job, RTSP message handling and socket writes, a worker
 * pool's hand-off, access-token refresh, app-event queuing and persistence, view indexing,
 * Firebase and Flutter plugin callbacks, and a component config update. The task itself keeps no
 * state between runs; all shared state lives in the targets and the static objects it touches. If
 * a type is paired with a target or argument of the wrong class, the cast fails with a
 * ClassCastException when the task runs, not when it is built.
 */
package app.dispatch3

import app.camera.CameraHelper
import app.camera.ResultCallback
import locks.ReleasableLock
import common.ProtocolException
import common.ConfigInfo
import immutable.ResponseBuilder
import immutable.StringList
import immutable.RtpInfo
import util.Strings
import app.work.model.PushUtils
import util.ValueConsumer
import failures.RtspException
import app.work.db.ConfigHolder
import app.work.db.CompletionCallback
import app.work.db.ExecutorHolder
import components.ComponentUpdate
import components.ComponentHolder
import charset.Charsets
import app.graph.SdkSettings
import com.useinsider.insider.G0_2
import com.useinsider.insider.Insider
import com.useinsider.insider.SessionPayloadJobService
import com.useinsider.insider.U0_2
import com.useinsider.insider.b0
import com.useinsider.insider.c_2
import com.useinsider.insider.e1_2
import com.useinsider.insider.m1_2
import com.useinsider.insider.x0_2
import com.useinsider.insider.z0_2
import rtsp.RtspRange
import rtsp.RtpInfoParser
import rtsp.RtspTransport
import rtsp.RtspClient
import rtsp.RtspMessageHeaders
import rtsp.RtspTransportError
import rtsp.StreamWriter
import rtsp.RtspParser
import messages.RtspResponse
import text.TextJoiner
import activity.LifecycleCompat
import activity.BackCallback
import auth.RequestBatch
import auth.Response
import auth.AccessToken
import auth.AppEventManager
import auth.ContextProvider
import auth.RequestCallback
import appevents.AccessTokenAppId
import appevents.AppEvent
import appevents.AppEventQueue
import appevents.EventDispatcher
import appevents.FlushMode
import appevents.AppEventLogger
import appevents.FlushReason
import appevents.EventAccumulator
import listeners.EventListener
import textwatch.ViewTextWatcher
import eventids.RecentEventIds
import indexing.InternalEventLogger
import app.logging.EventLogger
import indexing.IndexingTask
import indexing.IndexingManager
import requests.RequestManager
import events.Event
import tokens.AccessTokenManager
import hashing.HashUtils
import app.dispatch.DispatchRunnable
import safety.CrashShield
import collect.SetUtils
import fonts.TypefaceListener
import workers.Worker
import workers.WorkItem
import workers.WorkerPool
import workers.WorkSource
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import io.flutter.plugin.common.EventChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.firebaseremoteconfig.FirebaseRemoteConfigPlugin
import io.flutter.plugins.firebase.firebaseremoteconfig.`FirebaseRemoteConfigPlugin$onListen$1`
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import java.util.ArrayList
import java.util.Date
import java.util.HashSet
import java.util.Timer
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import android.app.job.JobParameters
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.Pair
import android.view.View
import android.widget.EditText
import androidx.fragment.app.N_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import org.json.JSONObject

/**
 * Runs one of several deferred actions; [type] selects the action, [target] and [argument] are its inputs.
 */
class TaskRunnable(@JvmField val type: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {

    /**
     * Builds a type-7 task that writes data through the given writer when run.
     */
    constructor(writer: StreamWriter, data: ByteArray, packets: RtpInfo<*>?) : this(7, writer, data)

    /**
     * Each type must be paired with the target and argument classes cast in its branch. Any value
     * outside 0–28 falls through to the config-update branch and does not fail.
     */
    override fun run() {
        when (type) {
            0 -> (target as TypefaceListener).onTypefaceRetrieved(argument as Typeface)
            1 -> JobInfoSchedulerService.a(target as JobInfoSchedulerService, argument as JobParameters)
            2 -> UserMetadata.b(target as UserMetadata, argument as List<Any>)
            3 -> Insider.d(target as Insider, argument as Array<String>)
            4 -> {
                val params = argument as JobParameters
                val service = target as SessionPayloadJobService
                try {
                    // Reads the SDK's stored preferences first, so the static debug flag is
                    // refreshed from the stored value (default false) before anything below is
                    // logged.
                    val preferences = b0.c(service.applicationContext, z0_2.INSIDER.a())
                    G0_2.f = preferences.getBoolean(x0_2.DEBUG_MODE.a(), false)
                    val key = x0_2.STORED_LATEST_SESSION_DATA.a()
                    val stored = preferences.getString(key, null)
                    // Because && binds tighter than ||, work proceeds when there is non-empty
                    // stored session data or when the SDK is not frozen. Only missing or empty
                    // data together with a frozen SDK reaches the "stopped" log.
                    if (stored != null && !stored.isEmpty() || !Insider.Instance.isSdkFrozen()) {
                        // The stored value is removed with commit() before it is parsed, so a
                        // payload is consumed at most once, even if parsing or dispatch fails
                        // afterwards.
                        preferences.edit().remove(key).commit()
                        var payload: JSONObject?
                        if (stored != null) {
                            try {
                                // An empty stored string yields no payload instead of a JSON parse
                                // error.
                                payload = if (!stored.isEmpty()) JSONObject(stored) else null
                            } catch (e: Exception) {
                                // A payload that cannot be parsed is reported and then treated the
                                // same as no data.
                                Insider.Instance.putException(e)
                                payload = null
                            }
                        } else {
                            payload = null
                        }
                        // An empty JSON object (length 0) is handled like missing data and falls
                        // through to the "not found" log.
                        if (payload != null && payload.length() > 0) {
                            EventLogger.log(U0_2.sessionPayloadServiceIsRunning, Log.INFO)
                            EventLogger.log(U0_2.sessionStopRequest, Log.INFO, payload.toString())
                            val holder = ExecutorHolder(service.applicationContext, 15)
                            val callback = CompletionCallback(14, service, params)
                            synchronized(holder) {
                                (holder.first as ExecutorService).execute(DispatchRunnable(holder, payload, callback, 15))
                                // The return skips the service.b(params) call below. On this path
                                // the callback built from the service and params is handed to
                                // DispatchRunnable instead.
                                return
                            }
                        }
                        EventLogger.log(U0_2.sessionPayloadServiceIsRunningButNotFoundStoredData, Log.INFO)
                    } else {
                        EventLogger.log(U0_2.sessionPayloadServiceIsStopped, Log.INFO, "SDK is disabled and no stored data")
                    }
                    // Reached on every path that does not hand off a payload.
                    service.b(params)
                } catch (e: Exception) {
                    // service.b runs before the exception is reported, so the job is still
                    // finished if reporting itself throws.
                    service.b(params)
                    Insider.Instance.putException(e)
                }
            }
            5 -> (target as c_2).accept(argument as m1_2)
            6 -> {
                // Handles one RTSP message: a response to a pending request, or a request from the server that is answered with 405.
                val holder = target as ExecutorHolder
                val lines = argument as StringList<*>
                val rtspClient = holder.second as RtspClient
                // The first line decides the direction. A status line is a server response to one
                // of our requests; anything else is parsed as a request sent by the server.
                if (RtspParser.statusLinePattern.matcher(lines[0] as CharSequence).matches()) {
                    // The pattern is matched a second time to get a matcher whose groups can be
                    // read; checkArgument only re-asserts that match.
                    val m = RtspParser.statusLinePattern.matcher(lines[0] as CharSequence)
                    PushUtils.checkArgument(m.matches(), "")
                    // The status code comes from group 1. This parse and the header parsing below
                    // run outside the try further down, so their exceptions propagate out of run()
                    // and are not sent to dispatchError.
                    val status = Integer.parseInt(m.group(1))
                    // The first empty line separates the headers from the body. Index 0 is the
                    // status line, so a valid separator is at least 1; a message with no blank
                    // line gives -1 and fails the check.
                    val separator = lines.indexOf("")
                    PushUtils.checkArgument(separator > 0, "")
                    val headerLines = lines.subList(1, separator)
                    val headerBuilder = e1_2(3)
                    headerBuilder.n(headerLines)
                    val headers = RtspMessageHeaders(headerBuilder)
                    // The lines after the separator are rejoined with the protocol line separator
                    // to form the body.
                    val body = TextJoiner(RtspParser.lineSeparator, 2).join(lines.subList(separator + 1, lines.size))
                    val rtspResponse = RtspResponse(status, headers, body)
                    val rtspMessageHeaders = rtspResponse.data as RtspMessageHeaders
                    val cseqValue = rtspMessageHeaders.headerValue("CSeq")
                    PushUtils.checkNotNull(cseqValue, "")
                    // Responses are matched to requests by CSeq. A missing CSeq fails
                    // checkNotNull, and a non-numeric one throws from parseInt.
                    val cseq = Integer.parseInt(cseqValue)
                    val pendingRequest = RtspClient.pendingRequests(rtspClient).get(cseq)
                    // A response whose CSeq has no pending request is ignored. Otherwise the entry
                    // is removed before handling, so a second response with the same CSeq is
                    // dropped.
                    if (pendingRequest != null) {
                        RtspClient.pendingRequests(rtspClient).remove(cseq)
                        val code = rtspResponse.code
                        val method = pendingRequest.method
                        try {
                            // On 200 the follow-up is chosen by the pending request's method code.
                            // Codes 1, 3, 7, 8, 9, 11 and 12 need nothing. Any code not listed
                            // throws IllegalStateException, which neither catch below handles.
                            if (code == 200) {
                                when (method) {
                                    1, 3, 7, 8, 9, 11, 12 -> {}
                                    2 -> holder.onDescribeResponse(CameraHelper(rtspMessageHeaders, RtspTransport.parse(rtspResponse.body as String)))
                                    4 -> holder.onOptionsResponse(e1_2(RtspParser.parsePublicHeader(rtspMessageHeaders.headerValue("Public"))))
                                    5 -> holder.onPauseResponse()
                                    6 -> {
                                        val range = rtspMessageHeaders.headerValue("Range")
                                        // A missing Range header falls back to
                                        // RtspRange.defaultRange.
                                        val playRange = if (range == null) RtspRange.defaultRange else RtspRange.parse(range)
                                        // A missing or unparsable RTP-Info header gives an empty
                                        // list, so a bad RTP-Info does not fail the response as a
                                        // whole.
                                        val rtpInfo = try {
                                            val rtpInfoString = rtspMessageHeaders.headerValue("RTP-Info")
                                            if (rtpInfoString == null) StringList.empty() else RtpInfoParser.parse(RtspClient.sessionUri(rtspClient), rtpInfoString)
                                        } catch (e: ProtocolException) {
                                            StringList.empty()
                                        }
                                        // The holder is used here only as a pair: first holds the
                                        // play range, second holds a copy of the RTP-Info list.
                                        val playInfo = ExecutorHolder()
                                        playInfo.first = playRange
                                        playInfo.second = StringList.copyOf(rtpInfo)
                                        holder.onPlayResponse(playInfo)
                                    }
                                    10 -> {
                                        val sessionHeader = rtspMessageHeaders.headerValue("Session")
                                        val transportHeader = rtspMessageHeaders.headerValue("Transport")
                                        // Both headers are required. The ProtocolException is
                                        // caught below and reported through dispatchError.
                                        if (sessionHeader == null || transportHeader == null) {
                                            throw ProtocolException.malformed("Missing mandatory session or transport header", null)
                                        }
                                        val sessionInfo = RtspParser.parseSessionHeader(sessionHeader)
                                        holder.onSetupResponse(e1_2(sessionInfo, 8))
                                    }
                                    else -> throw IllegalStateException()
                                }
                            } else if (code != 401) {
                                if (code == 461) {
                                    val message = RtspParser.methodName(method) + " " + code
                                    val transport = pendingRequest.headers.headerValue("Transport")
                                    PushUtils.checkNotNull(transport, "")
                                    // For 461 the error class depends on the original request. A
                                    // method-10 request whose Transport header lacks "TCP" yields
                                    // RtspTransportError; anything else yields RtspException. A
                                    // request without a Transport header fails checkNotNull.
                                    RtspClient.dispatchError(rtspClient, if (method == 10 && !transport.contains("TCP")) RtspTransportError(message) else RtspException(message))
                                } else if (code == 301 || code == 302) {
                                    // A state of -1 is left as it is; any other state is reset to
                                    // 0 before the redirect is followed.
                                    if (rtspClient.sessionState != -1) {
                                        rtspClient.sessionState = 0
                                    }
                                    val location = rtspMessageHeaders.headerValue("Location")
                                    if (location == null) {
                                        // Without a Location header the redirect cannot be
                                        // followed, so only the listener is told.
                                        rtspClient.listener.onSessionError("Redirection without new location.", null)
                                    } else {
                                        val uri = Uri.parse(location)
                                        // The new URI is stored with its user info removed, and
                                        // that user info is kept separately for later
                                        // authentication. sendOptions is then issued against the
                                        // session URI.
                                        rtspClient.uri = RtspParser.stripUserInfo(uri)
                                        rtspClient.userInfo = RtspParser.parseUserInfo(uri)
                                        RtspClient.requestSender(rtspClient).sendOptions(RtspClient.sessionUri(rtspClient), rtspClient.sessionId)
                                    }
                                } else {
                                    RtspClient.dispatchError(rtspClient, RtspException(RtspParser.methodName(method) + " " + code))
                                }
                            } else if (rtspClient.userInfo == null || rtspClient.authAttempted) {
                                RtspClient.dispatchError(rtspClient, RtspException(RtspParser.methodName(method) + " " + code))
                            } else {
                                val list = rtspMessageHeaders.values.getAll(RtspMessageHeaders.canonicalName("WWW-Authenticate"))
                                if (list.isEmpty()) {
                                    throw ProtocolException.malformed("Missing WWW-Authenticate header in a 401 response.", null)
                                }
                                // Each WWW-Authenticate value is parsed in order and stored as
                                // authInfo. The loop stops at the first one with scheme 2;
                                // otherwise the last parsed value remains. For example, with two
                                // values of schemes 1 and 2 the second is kept, and with two of
                                // scheme 1 the second is also kept.
                                var i = 0
                                while (i < list.size) {
                                    val auth = RtspParser.parseAuthHeader(list[i])
                                    rtspClient.authInfo = auth
                                    if (auth.scheme == 2) {
                                        break
                                    }
                                    i++
                                }
                                // authAttempted is set after the retry is sent, so a second 401
                                // for the retried request goes to the error branch above.
                                RtspClient.requestSender(rtspClient).retryLast()
                                rtspClient.authAttempted = true
                            }
                        } catch (e: ProtocolException) {
                            RtspClient.dispatchError(rtspClient, RtspException(e))
                        } catch (e: IllegalArgumentException) {
                            RtspClient.dispatchError(rtspClient, RtspException(e))
                        }
                    }
                } else {
                    val m2 = RtspParser.requestLinePattern.matcher(lines[0] as CharSequence)
                    PushUtils.checkArgument(m2.matches(), "")
                    RtspParser.parseMethod(m2.group(1))
                    Uri.parse(m2.group(2))
                    // The same header/body separator rule as for responses applies; a request
                    // without a blank line fails here.
                    val separator = lines.indexOf("")
                    PushUtils.checkArgument(separator > 0, "")
                    val headerLines = lines.subList(1, separator)
                    val headerBuilder = e1_2(3)
                    headerBuilder.n(headerLines)
                    val headers = headerBuilder.p()
                    TextJoiner(RtspParser.lineSeparator, 2).join(lines.subList(separator + 1, lines.size))
                    // A missing CSeq makes parseInt throw NumberFormatException, which propagates
                    // out of run().
                    val cseq = Integer.parseInt(headers.headerValue("CSeq"))
                    val responder = rtspClient.responder
                    // Every request from the server is answered with 405 and an empty body. The
                    // reply echoes the request's CSeq together with the client's user agent and
                    // session id.
                    val response = RtspResponse(405, e1_2(rtspClient.userAgent, rtspClient.sessionId, cseq).p(), "")
                    val rtspMessageHeaders2 = response.data as RtspMessageHeaders
                    PushUtils.checkArgument(rtspMessageHeaders2.headerValue("CSeq") != null, "")
                    val build = ResponseBuilder()
                    val code = response.code
                    // Maps the code to its reason phrase. A code not in this list throws
                    // IllegalArgumentException before anything is sent.
                    val statusText = when (code) {
                        200 -> "OK"
                        301 -> "Move Permanently"
                        302 -> "Move Temporarily"
                        400 -> "Bad Request"
                        401 -> "Unauthorized"
                        404 -> "Not Found"
                        405 -> "Method Not Allowed"
                        454 -> "Session Not Found"
                        455 -> "Method Not Valid In This State"
                        456 -> "Header Field Not Valid"
                        457 -> "Invalid Range"
                        461 -> "Unsupported Transport"
                        500 -> "Internal Server Error"
                        505 -> "RTSP Version Not Supported"
                        else -> throw IllegalArgumentException()
                    }
                    // Produces a status line such as "RTSP/1.0 405 Method Not Allowed".
                    build.add(Strings.format("%s %s %s", "RTSP/1.0", code, statusText))
                    val multimap = rtspMessageHeaders2.toMultimap()
                    // Each header name is written once per value, so a header with two values
                    // becomes two "name: value" lines.
                    val it = multimap.keys().iterate()
                    while (it.hasNext()) {
                        val key = it.next() as String
                        val values = multimap.getAll(key)
                        for (i in 0 until values.size) {
                            build.add(Strings.format("%s: %s", key, values[i]))
                        }
                    }
                    // The empty line ends the header block; the body line is added after it even
                    // when the body is empty.
                    build.add("")
                    build.add(response.body as String)
                    rtspClient.messageWriter.send(build.build())
                    // Keeps the responder's counter above every CSeq the server has used. For
                    // example, a counter of 5 and a CSeq of 7 give 8; a counter of 9 stays 9.
                    responder.code = Math.max(responder.code, cseq + 1)
                }
            }
            7 -> {
                val writer = target as StreamWriter
                val data = argument as ByteArray
                try {
                    // A write failure is reported only while the session is open, so errors raised
                    // during or after closing are dropped.
                    writer.output.write(data)
                } catch (e: Exception) {
                    if (!writer.session.closed) {
                        writer.session.listener.onSessionError("Failed sending RTSP message.", e)
                    }
                }
            }
            8 -> {
                val worker = target as Worker
                val item = argument as WorkItem
                // If the action throws, currentItem is not updated and the callback does not run.
                item.action.run()
                worker.currentItem = item
                worker.callback.run()
            }
            9 -> {
                val pool = target as WorkerPool
                val worker = argument as Worker
                synchronized(pool) {
                    // The snapshot of idle workers is taken before this worker is added, so the
                    // loop below offers work to the other previously idle workers and not to this
                    // one a second time.
                    val snapshot = HashSet(pool.idleWorkers)
                    pool.busyWorkers.remove(worker)
                    pool.idleWorkers.add(worker)
                    val item = worker.currentItem
                    val source = item?.source
                    // The worker's key entry is kept only when the finished item has a source
                    // whose WorkSource is retained. In every other case the entry is removed,
                    // provided the current item has a key.
                    if (item == null || source == null || !(source.b as WorkSource).isRetained()) {
                        if (worker.currentItem?.key() != null) {
                            pool.workersByKey.remove(worker.currentItem?.key())
                        }
                    }
                    // The freed worker is offered work first, then each worker that was already
                    // idle. All of this happens under the pool's lock.
                    pool.assign(worker)
                    for (other in snapshot) {
                        pool.assign(other)
                    }
                }
            }
            10 -> LifecycleCompat.`_access$addObserverForBackInvoker`(target as N_2, argument as BackCallback)
            11 -> {
                val pairs = target as ArrayList<Pair<*, *>>
                val batch = argument as RequestBatch
                // Each batched request callback first receives its response, in list order, before
                // any token refresh below is applied.
                for (pair in pairs) {
                    val callback = pair.first as RequestCallback
                    callback.onCompleted(pair.second as Response)
                }
                for (pending in batch.callbacks) {
                    val token = pending.token
                    val payload = pending.payload
                    val permissionsFetched = pending.permissionsFetched
                    val granted = pending.grantedPermissions
                    val declined = pending.declinedPermissions
                    val expired = pending.expiredPermissions
                    val refreshing = pending.manager.refreshing
                    val newToken = payload.token
                    val expiresAt = payload.expiresAt
                    val dataExpiresAt = payload.dataExpiresAt
                    val domain = payload.domain
                    try {
                        val sdk = AppEventManager.sdk
                        // A refresh is applied only while a current token exists and it belongs to
                        // the same user as the token being refreshed.
                        if (sdk.tokenStore().currentToken != null) {
                            val current = sdk.tokenStore().currentToken
                            // Compares user ids by value. A token that belongs to a different
                            // current user is left untouched.
                            if (current?.userId == token.userId) {
                                // When no permissions were fetched and the payload brings neither
                                // a new token nor an expiry, the entry is skipped. continue still
                                // runs the finally below.
                                if (!permissionsFetched.get() && newToken == null && expiresAt == 0) {
                                    continue
                                }
                                // The expiry is chosen in order: an absolute expiresAt in seconds,
                                // else expiresIn seconds from now, else the old expiry. For
                                // example, expiresIn 3600 gives the current time plus 3,600,000
                                // ms.
                                var expires = token.expires
                                if (payload.expiresAt != 0) {
                                    expires = Date(payload.expiresAt * 1000L)
                                } else if (payload.expiresIn != 0) {
                                    expires = Date(payload.expiresIn * 1000L + Date().time)
                                }
                                // Permission sets are replaced only when they were fetched. The
                                // token string and domain are kept when the payload has none, and
                                // the refresh time is set to now.
                                val refreshed = AccessToken(
                                    newToken ?: token.token,
                                    token.applicationId,
                                    token.userId,
                                    if (permissionsFetched.get()) granted else token.permissions,
                                    if (permissionsFetched.get()) declined else token.declinedPermissions,
                                    if (!permissionsFetched.get()) token.expiredPermissions else expired,
                                    token.source,
                                    expires,
                                    Date(),
                                    if (dataExpiresAt != null) Date(dataExpiresAt * 1000L) else token.dataAccessExpiration,
                                    domain ?: token.domain
                                )
                                sdk.tokenStore().updateToken(refreshed, true)
                            }
                        }
                    } finally {
                        // The refreshing flag is cleared for every entry, including skipped ones
                        // and ones whose update threw, so a later refresh can start.
                        refreshing.set(false)
                    }
                }
            }
            12 -> {
                val appId = target as AccessTokenAppId
                val event = argument as AppEvent
                // If CrashShield has disabled this class, the event is silently dropped. Any
                // Throwable is handed to CrashShield.handle and does not propagate.
                if (!CrashShield.isDisabled(AppEventQueue::class.java)) {
                    try {
                        val store = AppEventQueue.store
                        synchronized(store) {
                            // The event is added under the store's lock. If accumulatorFor returns
                            // null, the event is dropped.
                            store.accumulatorFor(appId)?.add(event)
                        }
                        // An immediate flush happens once more than 100 events are stored, e.g. on
                        // the 101st, unless the flush mode is EXPLICIT_ONLY.
                        if (SdkSettings.flushBehavior() != FlushMode.EXPLICIT_ONLY && AppEventQueue.store.eventCount() > 100) {
                            AppEventQueue.flush(FlushReason.EVENT_THRESHOLD)
                        } else if (AppEventQueue.scheduledFlush == null) {
                            AppEventQueue.scheduledFlush = AppEventQueue.scheduler.schedule(AppEventQueue.flushTask, 15L, TimeUnit.SECONDS)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handle(th, AppEventQueue::class.java)
                    }
                }
            }
            13 -> {
                val appId = target as AccessTokenAppId
                val accumulator = argument as EventAccumulator
                if (!CrashShield.isDisabled(AppEventQueue::class.java)) {
                    try {
                        // Persistence goes through the same CrashShield guard, so a failure
                        // disables nothing here beyond what CrashShield.handle decides.
                        EventDispatcher.persistEvents(appId, accumulator)
                    } catch (th: Throwable) {
                        CrashShield.handle(th, AppEventQueue::class.java)
                    }
                }
            }
            14 -> {
                // Records which SDK kits are on the classpath and logs once when that set changes.
                val context = target as Context
                val logger = argument as AppEventLogger
                // The bundle gets a key only for classes that load; absent kits add nothing.
                val bundle = Bundle()
                val classNames = arrayOf("com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All", "com.android.billingclient.api.BillingClient", "com.android.vending.billing.IInAppBillingService")
                val keys = arrayOf("core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included", "billing_client_lib_included", "billing_service_lib_included")
                var index = 0
                var bitmask = 0
                while (true) {
                    // next is computed before the lookup, so the check below runs after the
                    // attempt at the current index.
                    val next = index + 1
                    try {
                        Class.forName(classNames[index])
                        bundle.putInt(keys[index], 1)
                        // Bit i is set when the class at classNames[i] is found. For example, Core and
                        // Login alone give 0b11 = 3. Both arrays must stay the same length and in
                        // the same order.
                        bitmask = bitmask or (1 shl index)
                    } catch (e: ClassNotFoundException) {
                    }
                    // True after index 10, the eleventh and last entry, so every class is tried
                    // exactly once before the result is stored.
                    if (next > 10) {
                        val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)
                        // The event is logged only when the mask differs from the stored one.
                        // Because the stored default is 0, a run that finds no classes logs
                        // nothing.
                        if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                            sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                            logger.logInternal(bundle, "fb_sdk_initialize")
                        }
                        return
                    }
                    index = next
                }
            }
            15 -> (target as ValueConsumer).accept(argument)
            16 -> (target as EventListener).onEvent(argument as Event)
            17 -> {
                val view = target as View
                // The watcher is attached only to EditText views; any other view is ignored.
                val watcher = argument as ViewTextWatcher
                if (!CrashShield.isDisabled(ViewTextWatcher::class.java)) {
                    try {
                        if (view is EditText) {
                            watcher.attach(view)
                        }
                    } catch (th: Throwable) {
                        CrashShield.handle(th, ViewTextWatcher::class.java)
                    }
                }
            }
            // Cases 18 to 22 hand their inputs to static helpers on the plugin classes. Case 18
            // passes the argument first and the target second.
            18 -> FlutterFirebaseCorePlugin.n(argument as TaskCompletionSource<Any>, target as String)
            19 -> FlutterFirebasePluginRegistry.b(target as FirebaseApp, argument as TaskCompletionSource<*>)
            20 -> FirebaseRemoteConfigPlugin.h(target as FirebaseRemoteConfigPlugin, argument as TaskCompletionSource<*>)
            21 -> `FirebaseRemoteConfigPlugin$onListen$1`.a(target as EventChannel.EventSink, argument as ArrayList<Any>)
            22 -> JavaScriptChannel.a(target as JavaScriptChannel, argument as String)
            23 -> {
                val events = argument as List<*>
                val id = target as Int?
                if (!SetUtils.contains(RecentEventIds.handledIds, id) && SetUtils.contains(RecentEventIds.pendingIds, id)) {
                    // Requeuing is capped. With retryCount at 4 the events are requeued and the
                    // count becomes 5; the next time, the whole queue is cleared and the count
                    // reset to 0.
                    if (RecentEventIds.retryCount >= 5) {
                        RecentEventIds.queue().clear()
                        RecentEventIds.retryCount = 0
                    } else {
                        RecentEventIds.queue().addAll(0, events)
                        RecentEventIds.retryCount++
                    }
                }
            }
            24 -> {
                val eventName = target as String
                val parameters = argument as Bundle
                if (!CrashShield.isDisabled(InternalEventLogger::class.java)) {
                    try {
                        // A new logger is created for each event, using the application context.
                        AppEventLogger(ContextProvider.applicationContext(), null).logEvent(eventName, parameters)
                    } catch (th2: Throwable) {
                        CrashShield.handle(th2, InternalEventLogger::class.java)
                    }
                }
            }
            25 -> {
                val manager = target as IndexingManager
                val indexingTask = argument as IndexingTask
                if (!CrashShield.isDisabled(IndexingManager::class.java)) {
                    try {
                        try {
                            // Any previous timer is cancelled first, so at most one indexing timer
                            // runs per manager.
                            manager.timer?.cancel()
                            // lastHash is reset so the first tree captured under the new timer is
                            // submitted even if it matches the old one.
                            manager.lastHash = null
                            val timer = Timer()
                            // Fixed-rate schedule with no initial delay: the task runs at once,
                            // then every 1000 ms.
                            timer.scheduleAtFixedRate(indexingTask, 0L, 1000L)
                            manager.timer = timer
                        } catch (e: Exception) {
                            // Scheduling errors are logged here and do not reach CrashShield.
                            Log.e(IndexingManager.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (th3: Throwable) {
                        CrashShield.handle(th3, IndexingManager::class.java)
                    }
                }
            }
            26 -> {
                val tree = target as String
                val manager = argument as IndexingManager
                if (!CrashShield.isDisabled(IndexingManager::class.java)) {
                    try {
                        val hash: String? = HashUtils.hash("MD5", tree.toByteArray(Charsets.defaultCharset))
                        val accessToken = AccessTokenManager.currentToken()
                        // The tree is submitted when its MD5 hash differs from the last one, or
                        // when no hash could be computed. An unchanged tree is skipped.
                        if (hash == null || hash != manager.lastHash) {
                            manager.submit(android.support.v4.media.session.b_2.g(tree, accessToken, ContextProvider.applicationId()), hash)
                        }
                    } catch (th4: Throwable) {
                        CrashShield.handle(th4, IndexingManager::class.java)
                    }
                }
            }
            27 -> {
                val action = argument as Runnable
                val lock = target as ReleasableLock
                try {
                    action.run()
                } finally {
                    // The lock is released even when the action throws.
                    lock.release()
                }
            }
            28 -> {
                val manager = target as RequestManager
                val callback = argument as ResultCallback
                if (!CrashShield.isDisabled(RequestManager::class.java)) {
                    try {
                        // The request list is copied, so execution works on a snapshot that later
                        // changes to manager.requests do not affect.
                        manager.execute(ArrayList(manager.requests), callback)
                    } catch (th5: Throwable) {
                        CrashShield.handle(th5, RequestManager::class.java)
                    }
                }
            }
            else -> {
                val holder = target as ConfigHolder
                val state = (holder.component as ComponentHolder).state
                val config = argument as ConfigInfo
                // The new config is stored on the component state before the update is posted, so
                // listeners that read the state see the new value.
                state.config = config
                val update = ComponentUpdate(config)
                state.listeners.post(25, update)
            }
        }
    }
}
