/*
 * Adapts many unrelated library callback interfaces onto one object that forwards each call to an
 * untyped target. The integer kind picks the handler when one interface method serves several
 * delegates. Every callback casts target to the type that method expects, so a mismatched target
 * and kind fails with ClassCastException only when the callback runs. A few methods do their work
 * inline: onFileReady parses a weights file into named tensors, builds a model and then loads or
 * downloads a rule file per task; commitContent turns IME content into a receive payload;
 * onMethodCall launches a document-creation activity. No state is shared between calls except the
 * two constructor fields.
 */
package app.dispatch2

import android.content.ClipData
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.inputmethod.InputConnection
import androidx.concurrent.futures.CallbackToFutureAdapter
import callbacks.InsiderIdListener
import codec.CodecInfo
import codec.CodecScorer
import codec.CodecSelector
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.useinsider.insider.e1_2
import common.StringUtil
import common.TaskCallback
import container.SeiMessageConsumer
import content.ContentBuilder
import content.ContentReceivers
import content.EventPayload
import dev.fluttercommunity.workmanager.BackgroundWorker
import download.DownloadCallback
import download.DownloadTask
import extractor.CeaReader
import extractor.SampleOutput
import inputcontent.InputContentSource
import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import map.store.com.mapemall.MainActivity
import media.TrackFormat
import mediautil.ListenerEvent
import mediautil.ParsableBuffer
import ml.ModelStore
import ml.ModelTask
import ml.PredictionModel
import ml.Tensor
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import reader.SeiReader
import reflection.ReflectionUtil
import safety.CrashShield
import textutil.Encodings
import widget.ContentEditText

/**
 * target is held as Any? and cast anew on every call. kind is read only by construct, execute,
 * handle, onComplete and then(Task), and every other method ignores it. In those dispatching
 * methods any kind not listed falls through to the else branch.
 */
class CallbackAdapter(
    val target: Any?,
    val kind: Int,
) : ListenerEvent<Any?>,
    SeiMessageConsumer,
    CodecScorer<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    ObjectConstructor<Any?>,
    KeyEventChannel.EventResponseHandler,
    OnCompleteListener<Any?>,
    MethodChannel.MethodCallHandler,
    DownloadCallback,
    CallbackToFutureAdapter.Resolver<Any?>,
    OnSuccessListener<Any?> {
    /**
     * request and value are discarded and kind becomes 0, which selects the else branch of every
     * dispatching method, for example UnsafeAllocator in construct and WorkInitializer in execute.
     */
    constructor(request: DeletionRequest, target: Any?, value: Long) : this(target, 0)

    /**
     * Scores 1 only when the codec's MIME type equals the format's sample MIME type or
     * CodecSelector's alternative for it, and the codec also reports the format as supported with
     * the false flag. Every other case scores 0, including a matching MIME type that isSupported
     * rejects.
     */
    override fun score(o: Any?): Int {
        val codecInfo = o as CodecInfo
        val format = target as TrackFormat
        val mimeType = format.sampleMimeType
        val codecMimeType = codecInfo.mimeType
        if (codecMimeType.equals(mimeType) || codecMimeType.equals(CodecSelector.alternativeMimeType(format))) if (codecInfo.isFormatSupported(format, false)) return 1
        return 0
    }

    /**
     * Forwards the session event and the logger held in target to EventGDTLogger.a and returns its
     * result unchanged.
     */
    override fun apply(input: Any?): Any? = EventGDTLogger.a(target as EventGDTLogger, input as SessionEvent)

    @Suppress("UNCHECKED_CAST")
    override fun consume(
        event: Long,
        outputStream: ParsableBuffer,
    ) {
        // The SEI reader's outputs array is cast to Array<SampleOutput> and passed whole, so every
        // output receives the parsed message.
        CeaReader.consume(event, outputStream, (target as SeiReader).outputs as Array<SampleOutput>)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onFileReady(input: File) {
        // Each ModelTask in this list gets its own rule file once a model has been built from the
        // downloaded weights.
        val rules = target as ArrayList<ModelTask>
        // Model file layout: 4-byte little-endian JSON length, a JSON map of tensor shapes,
        // then the float32 weights of each tensor in sorted key order.
        var tensorsMap: HashMap<String, Tensor>? = null
        // If CrashShield has disabled ModelStore, parsing is skipped, tensorsMap stays null, and
        // no model or rule file is handled.
        if (!CrashShield.isDisabled(ModelStore::class.java)) {
            try {
                val stream: InputStream = FileInputStream(input)
                // available() is taken as the file length. The buffer is sized from it and
                // readFully must fill it exactly.
                val available = stream.available()
                val dataStream = DataInputStream(stream)
                val bytes = ByteArray(available)
                dataStream.readFully(bytes)
                dataStream.close()
                // A file shorter than the 4-byte length header yields no tensors.
                if (available >= 4) {
                    val header = ByteBuffer.wrap(bytes, 0, 4)
                    header.order(ByteOrder.LITTLE_ENDIAN)
                    val jsonLength = header.getInt()
                    // Weights start right after the header and the JSON. For example, jsonLength
                    // 20 puts the first tensor at byte 24.
                    var offset = jsonLength + 4
                    // The JSON block must fit inside the file before it is decoded.
                    if (available >= offset) {
                        val shapes = JSONObject(String(bytes, 4, jsonLength, Encodings.jsonCharset))
                        val keys: JSONArray = shapes.names()
                        val length = keys.length()
                        val names = arrayOfNulls<String>(length)
                        for (i in 0 until length) {
                            names[i] = keys.getString(i)
                        }
                        // Sorting fixes the order in which tensors consume the weight bytes.
                        // offset advances tensor by tensor, so key order decides which bytes
                        // belong to which name.
                        if (length > 1) {
                            Arrays.sort(names)
                        }
                        val parsed = HashMap<String, Tensor>()
                        var complete = true
                        for (name in names) {
                            if (name == null) {
                                continue
                            }
                            val shapeJson = shapes.getJSONArray(name)
                            val rank = shapeJson.length()
                            val shape = IntArray(rank)
                            // size is the product of the dimensions, and rank 0 leaves it at 1.
                            // For example, shape [2,3] gives size 6 and 24 bytes.
                            var size = 1
                            for (dim in 0 until rank) {
                                shape[dim] = shapeJson.getInt(dim)
                                size *= shape[dim]
                            }
                            // Each weight is a 4-byte float32.
                            val byteCount = size * 4
                            val end = offset + byteCount
                            // weights running past the end of the file make the whole model invalid
                            if (end > available) {
                                complete = false
                                break
                            }
                            val weights = ByteBuffer.wrap(bytes, offset, byteCount)
                            weights.order(ByteOrder.LITTLE_ENDIAN)
                            val tensor = Tensor(shape)
                            // The little-endian byte view is read as floats straight into the
                            // tensor's data array.
                            weights.asFloatBuffer().get(tensor.data, 0, size)
                            parsed[name] = tensor
                            offset = end
                        }
                        // A break on overrun leaves complete false, so a partly parsed map is
                        // dropped rather than used.
                        if (complete) {
                            tensorsMap = parsed
                        }
                    }
                }
            } catch (e: Exception) {
                // a malformed model file yields no tensors
            } catch (th: Throwable) {
                // Non-Exception throwables are reported to CrashShield under ModelStore, and
                // tensorsMap stays null.
                CrashShield.handle(th, ModelStore::class.java)
            }
        }
        var namingMap: HashMap<String, Tensor>? = null
        if (tensorsMap != null) {
            val renamed = HashMap<String, Tensor>()
            // When PredictionModel is disabled in CrashShield, or reading keyAliases throws,
            // aliases is null.
            val aliases: Map<String, String>? =
                if (!CrashShield.isDisabled(PredictionModel::class.java)) {
                    try {
                        PredictionModel.keyAliases
                    } catch (th: Throwable) {
                        CrashShield.handle(th, PredictionModel::class.java)
                        null
                    }
                } else {
                    null
                }
            var complete = true
            // Keys with an alias are stored under the alias, and keys without one keep their name.
            // If two keys map to the same name, whichever the HashMap iterates later wins.
            for ((key, value) in tensorsMap) {
                var renamedKey = key
                if (aliases != null && aliases.containsKey(key)) {
                    val alias = aliases[key]
                    // A key present in aliases but mapped to null abandons the whole renaming, and
                    // no model is built.
                    if (alias == null) {
                        complete = false
                        break
                    }
                    renamedKey = alias
                }
                renamed[renamedKey] = value
            }
            if (complete) {
                namingMap = renamed
            }
        }
        // A constructor exception from PredictionModel is swallowed, which leaves net null and
        // skips all rule handling.
        val net: PredictionModel? =
            if (namingMap != null) {
                try {
                    PredictionModel(namingMap)
                } catch (e: Exception) {
                    null
                }
            } else {
                null
            }
        if (net != null) {
            rules.forEach {
                // The rule file name is built from useCase and an underscore, followed by
                // versionId and the "_rule" suffix through StringUtil.appendAll.
                val fileName = StringUtil.appendAll(StringBuilder().append(it.useCase).append('_'), it.versionId, "_rule")
                val callback =
                    TaskCallback(26, it, net)
                val file = File(ModelStore.directory(), fileName)
                val assetUri = it.assetUri
                // A download is started only when the task has an asset URI and the file is not
                // yet on disk. In that case the callback goes to the download, and return@forEach
                // skips the direct call below.
                if (assetUri != null && !file.exists()) {
                    DownloadTask(assetUri, file, callback).execute()
                    return@forEach
                }
                // Reached when the file already exists or the task has no asset URI; in the second
                // case the callback gets a path that may not exist.
                callback.onFileReady(file)
            }
        }
    }

    /**
     * Kind 17 runs a no-arg declared constructor. Every other kind allocates the class through
     * UnsafeAllocator without running any constructor, and all failures are rethrown as
     * RuntimeException.
     */
    override fun construct(): Any? =
        when (kind) {
            17 -> {
                val declaredConstructor = target as Constructor<*>
                try {
                    declaredConstructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException(
                        "Failed to invoke constructor '" +
                            ReflectionUtil.describe(declaredConstructor) + "' with no args",
                        e,
                    )
                } catch (e: InvocationTargetException) {
                    // The exception thrown by the constructor itself is unwrapped, so the
                    // RuntimeException's cause is the real error, not the reflection wrapper.
                    throw RuntimeException(
                        "Failed to invoke constructor '" +
                            ReflectionUtil.describe(declaredConstructor) + "' with no args",
                        e.cause,
                    )
                } catch (e: IllegalAccessException) {
                    throw RuntimeException(
                        "Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                        e,
                    )
                }
            }

            else -> {
                val clazz = target as Class<*>
                try {
                    UnsafeAllocator.INSTANCE.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException(
                        "Unable to create instance of $clazz. Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e,
                    )
                }
            }
        }

    /**
     * Returns true only when ContentReceivers.performReceive returns null for the built payload.
     * It returns false when the permission request fails.
     */
    fun commitContent(
        inputContentInfo: e1_2,
        flags: Int,
        opts: Bundle?,
    ): Boolean {
        var extras = opts
        // Read permission on the content URI is requested only on API 25 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && (flags and InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                (inputContentInfo.b as InputContentSource).requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val contentInfo = (inputContentInfo.b as InputContentSource).unwrap() as Parcelable
            // The caller's bundle is copied, not modified, before the content info is added; a
            // null bundle becomes a new empty one.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo)
        }
        val content = inputContentInfo.b as InputContentSource
        val clip =
            ClipData(
                content.getDescription(),
                ClipData.Item(content.getContentUri()),
            )
        // API 31 and up builds the payload through e1_2, and older versions use EventPayload. Both
        // get the same clip and source value 2.
        val build: ContentBuilder =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                e1_2(clip, 2)
            } else {
                EventPayload(0).apply {
                    this.clip = clip
                    this.source = 2
                }
            }
        // Link URI and extras are applied after either builder is chosen, so both API paths carry
        // them.
        build.setLinkUri(content.getLinkUri())
        build.setExtras(extras)
        return ContentReceivers.performReceive(target as ContentEditText, build.build()) == null
    }

    /**
     * Kinds 4, 5 and 6 run store cleanup, client-metrics loading and Uploader.c, and every other
     * kind runs WorkInitializer.a.
     */
    override fun execute(): Any? =
        when (kind) {
            4 -> (target as EventStore).cleanUp()
            5 -> (target as ClientHealthMetricsStore).loadClientMetrics()
            6 -> Uploader.c(target as Uploader)
            else -> WorkInitializer.a(target as WorkInitializer)
        }

    override fun handle(provider: Provider<Any?>) {
        // Kind 8 hands the provider to the native-component proxy, and every other kind hands it
        // to RemoteConfigDeferredProxy.a with the remote-config listener.
        when (kind) {
            8 -> CrashlyticsNativeComponentDeferredProxy.b(target as CrashlyticsNativeComponentDeferredProxy, provider)
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }

    override fun invoke(listener: Any?) {
        listener as SourceListener
    }

    override fun onComplete(task: Task<Any?>) {
        // Kind 22 answers a void result, kind 23 a typed result, and every other kind a
        // Crashlytics MethodChannel.Result, each from the same task.
        when (kind) {
            22 -> FlutterFirebaseCorePlugin.j(target as GeneratedAndroidFirebaseCore.VoidResult, task)
            23 -> FlutterFirebaseCorePlugin.o(target as GeneratedAndroidFirebaseCore.Result<*>, task)
            else -> FlutterFirebaseCrashlyticsPlugin.h(target as MethodChannel.Result, task)
        }
    }

    override fun onFrameworkResponse(isEventHandled: Boolean) {
        // The framework's handled flag is passed through unchanged to KeyChannelResponder.a
        // together with the callback in target.
        KeyChannelResponder.a(target as KeyboardManager.Responder.OnKeyEventHandledCallback, isEventHandled)
    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Only "saveFile" is handled, and any other method is answered with notImplemented.
        if (call.method == "saveFile") {
            val activity = target as MainActivity
            // The result and the bytes are left on the activity, which holds them after
            // startActivityForResult returns. This method never answers result itself.
            activity.pendingResult = result
            activity.pendingFileBytes = call.argument<ByteArray>("data")
            val mime = call.argument<String>("mime")
            val name = call.argument<String>("name")
            // The create-document intent is launched only when both mime and name arguments are
            // present.
            if (mime != null && name != null) {
                val intent = Intent("android.intent.action.CREATE_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                intent.type = mime
                intent.putExtra("android.intent.extra.TITLE", name)
                activity.startActivityForResult(intent, activity.saveFileRequestCode)
            }
        } else {
            result.notImplemented()
        }
    }

    override fun onSuccess(result: Any?) {
        ((target as InsiderIdListener).invoke(result))
    }

    /**
     * Forwards the fetch response and the fetched config container to ConfigFetchHandler.b and
     * returns the task it produces.
     */
    override fun then(task: Any?): Task<Any?> = ConfigFetchHandler.b(target as ConfigFetchHandler.FetchResponse, task as ConfigContainer)

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        (target as BackgroundWorker).j = completer
        return null
    }

    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(task: Task<Any?>): Any? =
        when (kind) {
            10 -> SessionReportingCoordinator.b(target as SessionReportingCoordinator, task)
            11 -> Utils.a(target as CountDownLatch, task)
            12 -> CrashlyticsWorker.d(target as Runnable, task)
            13 -> CrashlyticsWorker.e(target as SuccessContinuation<*, *>, task)
            else -> FirebaseRemoteConfig.e(target as Task<*>, task)
        }
}
