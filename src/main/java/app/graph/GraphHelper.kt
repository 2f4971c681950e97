package app.graph

import alloc.Allocator
import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.icu.util.TimeZone
import android.media.MediaDrm
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.Settings
import android.support.v4.media.session.b_2
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Pair
import android.view.WindowManager
import androidx.camera.core.impl.S_2
import broadcast.LocalBroadcaster
import buffers.ArrayBuffer
import buffers.Buffer
import buffers.BufferFactory
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.useinsider.insider.S0_2
import com.useinsider.insider.d1_2
import crypto.CryptoFactory
import datasource.BadResponseCodeException
import datasource.CleartextBlockedException
import datasource.DataSourceFailure
import device.CpuDirFilter
import events.EventSink
import extraction.DiscardingTrackSink
import extraction.OutputTarget
import extraction.SeekInfo
import extraction.TrackSink
import extraction.TracksListener
import fallback.LoadErrorAction
import graphsdk.AccessToken
import graphsdk.AccessTokenManager
import graphsdk.Attachment
import graphsdk.AuthManager
import graphsdk.GraphException
import graphsdk.GraphRequest
import graphsdk.GraphRequestBatch
import graphsdk.HttpMethod
import graphsdk.KeyValueSerializer
import graphsdk.LoggingBehavior
import graphsdk.ParcelableResource
import graphsdk.RequestCallback
import graphsdk.SdkSettings
import graphsdk.Serializer
import graphsdk.TokenCache
import graphsdk.TokenRefreshInfo
import graphutil.RequestLogger
import graphutil.Utility
import app.work.model.PushUtils
import loadinfo.LoadErrorInfo
import loading.LoadErrorPolicy
import loading.LoadTask
import loading.UnexpectedLoadException
import menu.MenuCallback
import menu.MenuModel
import ntp.NtpSync
import parsing.ParsingException
import responses.ResponseUtils
import security.RootDetector
import timing.TimeMapper
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.Serializable
import java.math.BigDecimal
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.UUID
import java.util.zip.GZIPOutputStream
import javax.crypto.KeyAgreement
import kotlin.math.min
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements many interfaces in one class. variant is the switch read by getInstance and by the
 * fromValue, fromNumber, fromBoolean and fromString converters, so the variant chosen at
 * construction fixes which factory or conversion an instance performs. Variant 5 makes the
 * converters produce BigDecimal or null, and any other variant produces strings.
 */
class GraphHelper(@JvmField val variant: Int) : ValueConverter, d1_2, S0_2, BufferFactory, CryptoFactory,
    TokenRefreshInfo, EventSink, LoadTask, TimeMapper, TracksListener, OutputTarget, MenuCallback {

    /**
     * Ignores source and keeps only variant, so two instances built with different sources but the
     * same variant behave identically.
     */
    constructor(source: Any?, variant: Int) : this(variant)

    /**
     * Identity mapping: a value of 1500 maps to 1500.
     */
    override fun map(value: Long): Long {
        return value
    }

    override fun onCloseMenu(menu: MenuModel?, allMenusAreClosing: Boolean) {}

    override fun endTracks() {}

    override fun d(code: Int, value: Serializable?) {}

    /**
     * Picks the JCA factory by variant: 0 yields a KeyAgreement, 1 a KeyPairGenerator, and any
     * other value a MessageDigest. With a null provider the default provider lookup is used,
     * otherwise the given provider. An algorithm unknown to the chosen factory throws
     * NoSuchAlgorithmException. The result is typed Any, so callers must cast to the class
     * matching the variant they built.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun getInstance(algorithm: String, provider: Provider?): Any {
        return when (variant) {
            0 -> if (provider == null) KeyAgreement.getInstance(algorithm) else KeyAgreement.getInstance(algorithm, provider)
            1 -> if (provider == null) KeyPairGenerator.getInstance(algorithm) else KeyPairGenerator.getInstance(algorithm, provider)
            else -> if (provider == null) MessageDigest.getInstance(algorithm) else MessageDigest.getInstance(algorithm, provider)
        }
    }

    /**
     * Loads the NTP offset once per process. loaderLock makes concurrent callers queue, so only
     * one runs loadOffset at a time. valueLock guards isInitialized and offsetMs together. A call
     * made after initialization returns at the first check.
     */
    override fun load() {
        synchronized(NtpSync.loaderLock) {
            synchronized(NtpSync.valueLock) {
                if (NtpSync.isInitialized) {
                    return
                }
            }
            // Runs while holding only loaderLock, not valueLock, so code that takes valueLock to
            // read the values is not blocked while the offset loads.
            val offset = NtpSync.loadOffset()
            synchronized(NtpSync.valueLock) {
                SystemClock.elapsedRealtime()
                // The offset is stored before the flag, and both are written under valueLock, so a
                // reader that sees isInitialized true under that lock also sees the new offset.
                NtpSync.offsetMs = offset
                NtpSync.isInitialized = true
            }
        }
    }

    override fun h() {}

    override fun i(value: String?) {}

    override fun j() {}

    override fun onOpenSubMenu(menu: MenuModel?): Boolean {
        return false
    }

    override fun cancelLoad() {}

    /**
     * Constant string returned for every variant, paired with the constant path from graphPath.
     */
    override fun grantType(): String {
        return "fb_extend_sso_token"
    }

    override fun onComplete() {}

    override fun graphPath(): String {
        return "oauth/access_token"
    }

    /**
     * Variant 5 maps any value to null. Every other variant returns value.toString(), so a list or
     * map becomes its string form.
     */
    override fun fromValue(value: Any): Any? {
        return when (variant) {
            5 -> null
            else -> value.toString()
        }
    }

    override fun seekMap(seekInfo: SeekInfo?) {}

    /**
     * Returns a fresh DiscardingTrackSink on every call, whatever the id and type are.
     */
    override fun track(id: Int, type: Int): TrackSink {
        return DiscardingTrackSink()
    }

    /**
     * With variant 5 the number goes through its string form into BigDecimal, so the Double 0.1
     * becomes exactly 0.1 rather than its binary expansion. A NaN or infinite double makes the
     * BigDecimal constructor throw NumberFormatException.
     */
    override fun fromNumber(number: Number): Any? {
        return when (variant) {
            5 -> BigDecimal(number.toString())
            else -> number.toString()
        }
    }

    /**
     * Variant 5 encodes true as BigDecimal 1 and false as 0. Other variants yield "true" or
     * "false".
     */
    override fun fromBoolean(value: Boolean): Any? {
        return when (variant) {
            5 -> BigDecimal(if (value) 1 else 0)
            else -> value.toString()
        }
    }

    /**
     * Passes size * 2 to Allocator.allocate, so a request of 512 allocates with 1024. A size above
     * Int.MAX_VALUE / 2 overflows the product to a negative number.
     */
    override fun createBuffer(size: Int): Buffer {
        val buffer = ArrayBuffer()
        buffer.setData(Allocator.allocate(size * 2))
        return buffer
    }

    /**
     * Lazily creates the process-wide AuthManager on the first call. It uses the local broadcaster
     * for the SDK application context and a TokenCache(2). Later calls return the stored instance.
     */
    @Synchronized
    fun getAuthManager(): AuthManager {
        if (null == AuthManager.instance) {
            val localBroadcaster = LocalBroadcaster.getInstance(SdkSettings.getApplicationContext())

            AuthManager.instance = AuthManager(localBroadcaster, TokenCache(2))
        }
        return AuthManager.instance!!
    }

    /**
     * Code 7 maps to 6. Every other code, including negatives, maps to 3.
     */
    fun mapCode(code: Int): Int {
        if (code == 7) return 6
        return 3
    }

    /**
     * Variant 5 parses the string as a BigDecimal and throws NumberFormatException for text such
     * as "abc". Other variants return the string unchanged.
     */
    override fun fromString(value: String): Any {
        return when (variant) {
            5 -> BigDecimal(value)
            else -> value
        }
    }

    /**
     * Returns a map with three keys. deviceId and deviceIdv2 are both MD5 hex digests of build and
     * settings values, and info is the hardwareInfo map. Everything inside the large try is best
     * effort: the first exception there skips all later hardwareInfo keys and is only logged. The
     * identifiers below the try are computed whether or not that block fails.
     */
    suspend fun collectDeviceInfo(context: Context): Map<String, Any?> {
        val resources = context.resources
        val metrics = resources.displayMetrics
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val data = LinkedHashMap<String, Any?>()
        val hardwareInfo = LinkedHashMap<String, Any?>()

        // Collect device info
        try {
            // Order matters in this try. Any call that throws, such as getSystemProperty when
            // getprop prints no line, ends collection at that point. Keys already written stay in
            // the map and later ones are absent.
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)

            val totalMemoryBytes = memoryInfo.totalMem
            // Converts bytes to binary gigabytes as a Double, so 8589934592 bytes gives 8.0 and
            // 6000000000 bytes gives about 5.59.
            val totalMemoryGB = totalMemoryBytes / (1024.0 * 1024 * 1024)

            hardwareInfo["ramInGB"] = totalMemoryGB
            hardwareInfo["model"] = Build.MODEL
            hardwareInfo["buildId"] = Build.ID
            hardwareInfo["buildVersionCodeName"] = Build.VERSION.CODENAME
            hardwareInfo["manufacturer"] = Build.MANUFACTURER
            hardwareInfo["brand"] = Build.BRAND
            hardwareInfo["buildUser"] = Build.USER
            hardwareInfo["buildType"] = Build.TYPE
            // A constant 1, not read from the package or the build.
            hardwareInfo["versionCodeBase"] = 1
            hardwareInfo["versionIncremental"] = Build.VERSION.INCREMENTAL
            hardwareInfo["androidSdkVersion"] = Build.VERSION.SDK_INT
            hardwareInfo["board"] = Build.BOARD
            hardwareInfo["host"] = Build.HOST
            hardwareInfo["fingerprint"] = Build.FINGERPRINT
            hardwareInfo["osVersion"] = Build.VERSION.RELEASE
            hardwareInfo["cpuCoreCount"] = getNumCores()
            // On API 30 and above the bounds of the current window are used, and older releases
            // fall back to the deprecated default display size. The same branch is repeated for
            // the height below.
            hardwareInfo["screenWidth"] =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = wm.currentWindowMetrics
                    windowMetrics.bounds.width()
                } else {
                    val size = Point()
                    @Suppress("DEPRECATION")
                    wm.defaultDisplay.getSize(size)
                    size.x
                }
            hardwareInfo["screenHeight"] =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val windowMetrics = wm.currentWindowMetrics
                    windowMetrics.bounds.height()
                } else {
                    val size = Point()
                    @Suppress("DEPRECATION")
                    wm.defaultDisplay.getSize(size)
                    size.y
                }
            // Each of these three properties comes from its own getprop subprocess. If a process
            // produces no output line, getSystemProperty throws and the rest of this block is
            // skipped.
            hardwareInfo["socName"] = getSystemProperty("ro.soc.model")
            hardwareInfo["productBoard"] =
                getSystemProperty("ro.product.board")
            hardwareInfo["boardPlatform"] =
                getSystemProperty("ro.board.platform")
            hardwareInfo["screenDpi"] = metrics.densityDpi
            // Lists every supported ABI in preference order joined by commas, for example
            // "arm64-v8a,armeabi-v7a".
            hardwareInfo["cpuAbi"] = Build.SUPPORTED_ABIS.joinToString(",")

            var googleAdId: String? = null
            try {
                // Any failure leaves googleAdId null instead of aborting the block. This includes
                // the call being made on the main thread or the advertising service being
                // unavailable.
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                googleAdId = adInfo.id
            } catch (_: Exception) {
            }
            hardwareInfo["googleAdId"] = googleAdId

            // Google service id
            var androidId: String? = null
            try {
                // Queries the content provider at this URI with an android_id projection. A
                // missing provider or a refused query is swallowed and leaves the value null.
                val gsfProviderUri = Uri.parse("content://com.google.android.gsf.gservices")
                val cursor = context.contentResolver.query(
                    gsfProviderUri, arrayOf("android_id"),
                    null, null, null
                )
                // use closes the cursor even when reading throws, and it also accepts a null
                // cursor. Only column index 1 is read, so a cursor with fewer than two columns
                // leaves androidId null.
                cursor.use {
                    if (it != null && it.moveToFirst() && it.columnCount >= 2) {
                        androidId = it.getString(1)
                    }
                }
            } catch (_: Exception) {
            }
            hardwareInfo["googleServiceId"] = androidId

            // Boot ID - Persists until the device is restarted
            var bootId: String? = null
            try {
                // Reads only the first line of the kernel boot id file. An unreadable file leaves
                // bootId null.
                val br = BufferedReader(FileReader("/proc/sys/kernel/random/boot_id"))
                br.use {
                    bootId = it.readLine()
                }
            } catch (_: Exception) {
            }
            hardwareInfo["bootId"] = bootId

            // Widevine DRM device id
            val drmId: String? = try {
                val widevineUuid = UUID.fromString("edef8ba9-79d6-4ace-a3c8-27dcd51d21ed")
                // Creates a MediaDrm for the scheme identified by this UUID and reads its device
                // unique id bytes, which are then Base64 encoded without line breaks. An
                // unsupported scheme or property prints the stack trace and yields null.
                val drm = MediaDrm(widevineUuid)
                val deviceUniqueIdBytes = drm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID)

                Base64.encodeToString(deviceUniqueIdBytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            hardwareInfo["drmId"] = drmId

            // Detect frida
            hardwareInfo["systemSoAddresses"] = getSystemLibraryAddresses()
            // fridaDetected and rootDetected come from RootDetector. rootDetected is true when the
            // flags string contains any '1' character, so "0010" gives true and "0000" gives
            // false.
            hardwareInfo["fridaDetected"] = RootDetector.isFridaRunning()
            // True only when the build tags contain "test-keys". Builds whose tags lack that text
            // give false.
            hardwareInfo["debugDetected"] = Build.TAGS.contains("test-keys")
            hardwareInfo["rootDetected"] = RootDetector.getSecurityFlags().contains('1')

            // Uses the short display name in standard time, because daylight is passed as false. A
            // zone is therefore reported by its standard abbreviation or a GMT offset form all
            // year.
            hardwareInfo["timezone"] = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        } catch (error: Exception) {
            // Logs at info level with tag h5.d and carries on, so a partly filled hardwareInfo is
            // still returned.
            Log.i("h5.d", b_2.u(error))
        }

        data["deviceId"] = getDeviceId(context)
        // Hashes a shorter tuple than getDeviceId, leaving out the build fingerprint, build ID and
        // incremental version, so changes to those three values do not alter this digest. A null
        // ANDROID_ID is concatenated as the text "null".
        data["deviceIdv2"] = PushUtils.md5Hex(
            Build.BRAND + "_" +
                    Settings.Secure.getString(
                        context.contentResolver,
                        Settings.Secure.ANDROID_ID
                    ) + "_" +
                    Build.MODEL + "_" +
                    Build.HARDWARE + "_" +
                    Build.MANUFACTURER + "_" +
                    Build.BOARD + "_" +
                    Build.HOST
        )
        data["info"] = hardwareInfo

        return data
    }

    companion object {
        /**
         * Returns the MD5 hex of brand, ANDROID_ID, model, hardware, fingerprint, manufacturer,
         * board, host, build ID and incremental version, joined by underscores. A change to any of
         * these, such as a new build fingerprint after a system update, yields a different id. The
         * !! throws if md5Hex returns null.
         */
        fun getDeviceId(context: Context): String {
            return PushUtils.md5Hex(
                Build.BRAND + "_" +
                        Settings.Secure.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                        ) + "_" +
                        Build.MODEL + "_" +
                        Build.HARDWARE + "_" +
                        Build.FINGERPRINT + "_" +
                        Build.MANUFACTURER + "_" +
                        Build.BOARD + "_" +
                        Build.HOST + "_" +
                        Build.ID + "_" +
                        Build.VERSION.INCREMENTAL
            )!!
        }

        /**
         * Only a BadResponseCodeException with status 403, 404, 410, 416, 500 or 503 gets an
         * action. The action is type 1 with 300000 ms (five minutes) when the policy allows type
         * 1, otherwise type 2 with 60000 ms when that is allowed. Any other exception or status,
         * or a policy that allows neither type, returns null.
         */
        fun getRetryInfo(loadErrorPolicy: LoadErrorPolicy, errorInfo: LoadErrorInfo): LoadErrorAction? {
            val exception = errorInfo.exception
            if (exception is BadResponseCodeException) {
                val responseCode = exception.responseCode

                if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416 || responseCode == 500 || responseCode == 503) {
                    if (loadErrorPolicy.canRetry(1)) {
                        return LoadErrorAction(1, 300000L)
                    } else if (loadErrorPolicy.canRetry(2)) {
                        return LoadErrorAction(2, 60000L)
                    }
                    return null
                }
            }
            return null
        }

        /**
         * Returns the sentinel -9223372036854775807 for parsing, missing-file, cleartext-blocked
         * and unexpected-load failures. It returns the same sentinel for any cause chain that
         * contains a DataSourceFailure with code 2008. Otherwise the delay grows by one second per
         * extra attempt and is capped at five seconds: loadCount 1 gives 0, 3 gives 2000 and 8
         * gives min(7000, 5000) = 5000.
         */
        fun getRetryDelayMs(errorInfo: LoadErrorInfo): Long {
            var exception: Throwable? = errorInfo.exception
            if (exception is ParsingException || exception is FileNotFoundException || exception is CleartextBlockedException || exception is UnexpectedLoadException) {
                return -9223372036854775807L
            }
            // Walks exception.cause until it reaches null. Only the top-level exception is checked
            // against the four classes above, while the code 2008 check applies at every level of
            // the chain.
            while (true) {
                if (exception == null) {
                    return min(
                        ((errorInfo.loadCount - 1) * 1000).toLong(), 5000
                            .toLong()
                    )
                }
                if (exception !is DataSourceFailure || exception.code != 2008) {
                    exception = exception.cause
                } else {
                    return -9223372036854775807L
                }
            }
        }

        /**
         * Decides which parameter values serializeRequests collects as attachments and which ones
         * make writeRequestBody turn gzip off. null is never attachable.
         */
        fun isAttachable(value: Any?): Boolean {
            return value is Bitmap || value is ByteArray || value is Uri || value is ParcelFileDescriptor || value is ParcelableResource
        }

        /**
         * Scalars are the values serializeRequests writes directly as parameters. null and
         * collections are not scalars.
         */
        fun isScalar(value: Any?): Boolean {
            return value is String || value is Boolean || value is Number || value is Date
        }

        /**
         * Builds a request with only a token, a path and a callback, with no parameters bundle and
         * no explicit HTTP method.
         */
        fun newGetRequest(token: AccessToken?, path: String, callback: RequestCallback?): GraphRequest {
            return GraphRequest(token, path, null, null, callback)
        }

        /**
         * Uses POST and stores json as the request's graphObject. serializeRequests later flattens
         * that object into fields through processJsonParameters.
         */
        fun newPostRequest(token: AccessToken?, path: String, json: JSONObject?, callback: RequestCallback?): GraphRequest {
            val request = GraphRequest(token, path, null, HttpMethod.POST, callback)
            request.graphObject = json
            return request
        }

        /**
         * Writes every top-level key of graphObject through processParameter. A path that fully
         * matches VERSION_PATTERN is reduced to its first capture group before the me/ prefix
         * test.
         */
        @Throws(IOException::class)
        fun processJsonParameters(graphObject: JSONObject, path: String, serializer: KeyValueSerializer) {
            var strippedPath = path
            val matcher = GraphRequest.VERSION_PATTERN.matcher(strippedPath)
            if (matcher.matches()) {
                strippedPath = matcher.group(1)
            }
            var alreadyEncoded = false
            // The colon and query checks use the original path, not strippedPath.
            // Example: "me/app:action" has its colon at index 6 (> 3) and no '?', so the flag is
            // set.
            if ((strippedPath.startsWith("me/") || strippedPath.startsWith("/me/")) && path.indexOf(":") > 3 &&
                (path.indexOf("?") == -1 || path.indexOf(":") < path.indexOf("?"))
            ) {
                // When the flag is set, only a key named image, in any letter case, is passed on
                // as already encoded. All other keys get false.
                alreadyEncoded = true
            }
            val keys = graphObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                processParameter(
                    key,
                    graphObject.opt(key),
                    serializer,
                    alreadyEncoded && key.equals("image", ignoreCase = true)
                )
            }
        }

        /**
         * Flattens one value into serializer fields, and a null value throws NullPointerException
         * through !!. In already-encoded mode an object expands to name[key] fields. Otherwise an
         * object collapses to its id, else its url, else its whole JSON text if it has
         * fbsdk:create_object, else nothing. Strings, numbers and booleans are written with
         * toString, dates as yyyy-MM-dd'T'HH:mm:ssZ, and any other type is dropped without error.
         */
        @Throws(IOException::class)
        fun processParameter(name: String, value: Any?, serializer: KeyValueSerializer, isAlreadyEncoded: Boolean) {
            val cls = value!!.javaClass
            if (JSONObject::class.java.isAssignableFrom(cls)) {
                val jSONObject = value as JSONObject
                if (isAlreadyEncoded) {
                    val keys = jSONObject.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // For example, name "image" with key "url" becomes the field "image[url]".
                        // Nested objects keep adding brackets, as in image[a][b].
                        processParameter(String.format("%s[%s]", name, key), jSONObject.opt(key), serializer, isAlreadyEncoded)
                    }
                    return
                }
                // The order of these checks decides the output: an object that has both id and url
                // writes only the id.
                if (jSONObject.has("id")) {
                    serializer.writeString(name, jSONObject.optString("id"))
                    return
                } else if (jSONObject.has("url")) {
                    serializer.writeString(name, jSONObject.optString("url"))
                    return
                } else {
                    if (jSONObject.has("fbsdk:create_object")) {
                        serializer.writeString(name, jSONObject.toString())
                        return
                    }
                    return
                }
            } else if (JSONArray::class.java.isAssignableFrom(cls)) {
                val jSONArray = value as JSONArray
                val length = jSONArray.length()
                if (length > 0) {
                    var i = 0
                    while (true) {
                        val next = i + 1
                        processParameter(
                            String.format(Locale.ROOT, "%s[%d]", name, i),
                            jSONArray.opt(i), serializer, isAlreadyEncoded
                        )
                        // Writes name[0], name[1], … in order; an empty array writes nothing.
                        // Locale.ROOT keeps the indexes in ASCII digits.
                        i = if (next < length) next else return
                    }
                } else {
                    return
                }
            } else if (String::class.java.isAssignableFrom(cls) || Number::class.java.isAssignableFrom(
                    cls
                ) || Boolean::class.javaObjectType.isAssignableFrom(cls)
            ) {
                // For example, 3.0 becomes "3.0" and true becomes "true".
                serializer.writeString(name, value.toString())
                return
            } else if (Date::class.java.isAssignableFrom(cls)) {
                val date = value as Date
                // A new formatter is made on each call. Locale.US keeps the digits ASCII, and Z
                // renders the zone as an offset such as +0000.
                val simpleDateFormat =
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                serializer.writeString(name, simpleDateFormat.format(date))
                return
            } else {
                return
            }
        }

        /**
         * Writes the body for one request or for a batch. The branch follows numRequests, not the
         * batch size, so callers must pass the real count. With 1 the request's scalar parameters
         * come first, then its attachments, then its flattened graphObject. Any other count,
         * including 0, writes batch_app_id, then batch, then all attachments.
         */
        @Throws(IOException::class, JSONException::class)
        fun serializeRequests(
            requests: GraphRequestBatch,
            logger: RequestLogger,
            numRequests: Int,
            url: URL,
            out: FilterOutputStream,
            useUrlEncode: Boolean
        ) {
            val serializer = Serializer()
            serializer.outputStream = out
            serializer.logger = logger
            serializer.firstWrite = true
            serializer.useUrlEncode = useUrlEncode
            if (numRequests == 1) {
                val request = requests.requests[0]
                // Attachments are gathered before anything is written so that they follow the
                // scalars. Here they keep their parameter names, unlike the file0, file1 names on
                // the batch path.
                val attachments: HashMap<String, Attachment> = HashMap()
                for (key in request.parameters.keySet()) {
                    val value = request.parameters[key]
                    if (isAttachable(value)) {
                        attachments[key] = Attachment(request, value)
                    }
                }
                logger.beginSection()
                val bundle = request.parameters
                for (key in bundle.keySet()) {
                    val value = bundle[key]
                    if (isScalar(value)) {
                        serializer.writeObject(key, value, request)
                    }
                }
                logger.beginSection()
                writeAttachments(attachments, serializer)
                val graphObject = request.graphObject
                if (graphObject != null) {
                    // The connection URL's path is used for the me/ check, so
                    // processJsonParameters strips any version prefix it matches.
                    processJsonParameters(graphObject, url.path, serializer)
                    return
                }
                return
            }

            // The app id comes from the first request that has an access token. Only when no
            // request has one does it fall back to the SDK settings. An empty id throws
            // GraphException before anything is written.
            var calculatedBatchAppId: String? = null
            val it = requests.iterator()
            while (true) {
                if (it.hasNext()) {
                    val token = it.next().accessToken
                    if (token != null) {
                        calculatedBatchAppId = token.applicationId
                        break
                    }
                } else {
                    calculatedBatchAppId = SdkSettings.getApplicationId()
                    break
                }
            }
            if (calculatedBatchAppId!!.isEmpty()) {
                throw GraphException("App ID was not specified at the request or Settings.")
            }
            serializer.writeString("batch_app_id", calculatedBatchAppId)

            val attachments: HashMap<String, Attachment> = HashMap()
            val requestJsonArray = JSONArray()
            for (request in requests) {
                val requestJson = JSONObject()
                val batchBaseUrl = String.format("https://graph.%s", SdkSettings.getGraphDomain())
                val batchUrl = request.buildBatchUrl(batchBaseUrl)
                // Called before appendParameters, so the relative URL is built from the prepared
                // parameters. relative_url keeps only the path and query of the full batch URL,
                // joined by '?'.
                request.prepareParameters()
                val uri = Uri.parse(request.appendParameters(batchUrl, true))
                val relativeUrl = String.format("%s?%s", uri.path, uri.query)
                requestJson.put("relative_url", relativeUrl)
                requestJson.put("method", request.httpMethod)
                val token = request.accessToken
                // Each access token in the batch is registered with RequestLogger.registerSecret
                // while its entry is built.
                if (token != null) {
                    RequestLogger.registerSecret(token.token)
                }
                val attachedFiles: ArrayList<String> = ArrayList()
                for (key in request.parameters.keySet()) {
                    val value = request.parameters[key]
                    if (isAttachable(value)) {
                        // Names count across the whole batch because attachments.size includes
                        // files from earlier requests. Two requests with one file each get file0
                        // and file1, and attached_files lists only the current request's names.
                        val attachmentName = String.format(
                            Locale.ROOT,
                            "%s%d",
                            "file",
                            attachments.size
                        )
                        attachedFiles.add(attachmentName)
                        attachments[attachmentName] = Attachment(request, value)
                    }
                }
                if (!attachedFiles.isEmpty()) {
                    requestJson.put("attached_files", TextUtils.join(",", attachedFiles))
                }
                val graphObject = request.graphObject
                if (graphObject != null) {
                    val bodyParts: ArrayList<String> = ArrayList()
                    // A batch entry's graphObject is flattened into bodyParts through S_2, and the
                    // parts are joined with '&' as that entry's body. Here relativeUrl, not the
                    // connection URL, drives the me/ handling.
                    processJsonParameters(graphObject, relativeUrl, S_2(2, bodyParts))
                    requestJson.put("body", TextUtils.join("&", bodyParts))
                }
                requestJsonArray.put(requestJson)
            }
            val batchJson = requestJsonArray.toString()
            // All entries are sent as one JSON array string in the batch field, before any
            // attachments.
            serializer.writeString("batch", batchJson)
            logger.beginSection()
            writeAttachments(attachments, serializer)
        }

        /**
         * Pairs each request that has a callback with the response at the same index in list, so
         * list must be at least as long as the batch. Requests without a callback are skipped. The
         * callbacks run in request order, either inline on the calling thread when the batch has
         * no callbackHandler or posted to that handler as one Runnable.
         */
        fun runCallbacks(requests: GraphRequestBatch, list: ArrayList<Any>) {
            val typedList = requests.requests
            val size = typedList.size
            val callbacks: ArrayList<Pair<RequestCallback, Any>> = ArrayList()
            if (size > 0) {
                var i = 0
                while (true) {
                    val next = i + 1
                    val request = typedList[i]
                    val callback = request.callback
                    if (callback != null) {
                        callbacks.add(Pair(callback, list[i]))
                    }
                    if (next >= size) {
                        break
                    }
                    i = next
                }
            }
            if (callbacks.isNotEmpty()) {
                val callbackRunnable = Runnable {
                    for (pair in callbacks) {
                        pair.first.onCompleted(pair.second)
                    }
                }
                val handler = requests.callbackHandler
                if (handler == null) {
                    callbackRunnable.run()
                    return
                }
                handler.post(callbackRunnable)
            }
        }

        /**
         * Writes only entries whose value is still attachable, each with the request it came from.
         * HashMap iteration does not keep insertion order, so file parts may appear in any order.
         */
        @Throws(IOException::class)
        fun writeAttachments(
            map: HashMap<String, Attachment>,
            serializer: Serializer
        ) {
            for (entry in map.entries) {
                val value = entry.value.value
                if (isAttachable(value)) {
                    serializer.writeObject(entry.key, value, entry.value.request)
                }
            }
        }

        /**
         * Configures the connection and, for POST, streams the body. Gzip is used only when no
         * request in the batch has an attachable parameter, and the first one found ends the scan.
         * A single request keeps its own method, or POST if it has none, while a batch always uses
         * POST. Other methods write no body and only flush the log.
         */
        @Throws(IOException::class, JSONException::class)
        fun writeRequestBody(requests: GraphRequestBatch, httpURLConnection: HttpURLConnection) {
            val logger = RequestLogger(LoggingBehavior.REQUESTS)
            val size = requests.requests.size
            var useGzip = true
            val it = requests.iterator()
            loop0@
            while (true) {
                if (!it.hasNext()) {
                    break
                }
                val request = it.next()
                val keys = request.parameters.keySet().iterator()
                while (keys.hasNext()) {
                    val key = keys.next()
                    if (isAttachable(request.parameters[key])) {
                        useGzip = false
                        break@loop0
                    }
                }
            }
            var method: HttpMethod? = null
            if (size == 1) {
                method = requests.requests[0].httpMethod
            }
            if (method == null) {
                method = HttpMethod.POST
            }
            httpURLConnection.requestMethod = method.name
            // Gzip goes with a URL-encoded form, and attachments switch to multipart with
            // GraphRequest.MIME_BOUNDARY. useGzip is also passed to serializeRequests as its
            // useUrlEncode flag, so the header and the body format stay in step.
            if (useGzip) {
                httpURLConnection.setRequestProperty(
                    "Content-Type",
                    "application/x-www-form-urlencoded"
                )
                httpURLConnection.setRequestProperty("Content-Encoding", "gzip")
            } else {
                httpURLConnection.setRequestProperty(
                    "Content-Type",
                    String.format("multipart/form-data; boundary=%s", GraphRequest.MIME_BOUNDARY)
                )
            }
            val url = httpURLConnection.url
            logger.beginSection()
            logger.append(requests.id, "Id")
            logger.append(url, "URL")
            logger.append(httpURLConnection.requestMethod, "Method")
            logger.append(httpURLConnection.getRequestProperty("User-Agent"), "User-Agent")
            logger.append(httpURLConnection.getRequestProperty("Content-Type"), "Content-Type")
            // Zero means no connect or read timeout, so this thread waits as long as the server
            // takes.
            httpURLConnection.connectTimeout = 0
            httpURLConnection.readTimeout = 0
            val behavior = logger.behavior
            val tag = logger.tag
            if (method == HttpMethod.POST) {
                // doOutput must be true before outputStream is read, or HttpURLConnection refuses
                // to hand out a stream.
                httpURLConnection.doOutput = true
                // the stream opened so far, closed if writing fails
                var out: OutputStream? = null
                val outputStream: FilterOutputStream
                try {
                    val bufferedOutputStream =
                        BufferedOutputStream(httpURLConnection.outputStream)
                    out = bufferedOutputStream
                    outputStream = if (useGzip) {
                        // The gzip stream wraps the buffered stream. Closing the outer stream
                        // therefore writes the gzip trailer and then flushes and closes the
                        // connection stream.
                        GZIPOutputStream(bufferedOutputStream)
                    } else {
                        bufferedOutputStream
                    }
                    out = outputStream
                    for (callback in requests.callbacks) {
                    }
                    val it3 = requests.iterator()
                    while (it3.hasNext()) {
                        it3.next().callback
                    }
                    serializeRequests(requests, logger, size, url, outputStream, useGzip)
                } catch (error: Throwable) {
                    // Closes the outermost stream created so far and rethrows, so a failed
                    // serialization does not leave the connection stream open.
                    out?.close()
                    throw error
                }
                // The close happens only after a successful write. The log is emitted and then
                // cleared so the same content is not logged twice.
                outputStream.close()
                RequestLogger.log(behavior, tag, logger.contents.toString())
                logger.contents = StringBuilder()
                return
            }
            RequestLogger.log(behavior, tag, logger.contents.toString())
            logger.contents = StringBuilder()
        }

        /**
         * Logs a developer warning for each GET request without a fields parameter. It targets the
         * request's own URL for a single request and the graph domain root for a batch. An
         * IOException or JSONException disconnects the connection and is rethrown as
         * GraphException. On success the returned connection has its body written but no response
         * read yet.
         */
        fun openRequestConnection(requests: GraphRequestBatch): HttpURLConnection {
            val calculatedUrl: URL
            for (request in requests) {
                if (HttpMethod.GET == request.httpMethod && Utility.isNullOrEmpty(request.parameters.getString("fields"))) {
                    RequestLogger.log(
                        LoggingBehavior.DEVELOPER_ERRORS,
                        "Request",
                        "GET requests for /" + (if (request.graphPath != null) request.graphPath else "") + " should contain an explicit \"fields\" parameter."
                    )
                }
            }
            try {
                calculatedUrl =
                    if (requests.requests.size == 1)
                        URL(requests.requests[0].buildUrl())
                    else
                        URL(String.format("https://graph.%s", SdkSettings.getGraphDomain()))
            } catch (e: MalformedURLException) {
                throw GraphException("could not construct URL for request", e)
            }
            var connection: HttpURLConnection? = null
            try {
                connection = openConfiguredConnection(calculatedUrl)
                this.writeRequestBody(requests, connection)
                return connection
            } catch (e: IOException) {
                Utility.disconnectQuietly(connection)
                throw GraphException("could not construct request body", e)
            } catch (e: JSONException) {
                Utility.disconnectQuietly(connection)
                throw GraphException("could not construct request body", e)
            }
        }

        /**
         * Counts the entries under /sys/devices/system/cpu that CpuDirFilter accepts. The runtime
         * processor count survives only if that scan throws, and a null listing gives 0.
         */
        fun getNumCores(): Int {
            var availableProcessors = Runtime.getRuntime().availableProcessors()
            try {
                val files = File("/sys/devices/system/cpu/").listFiles(CpuDirFilter())
                availableProcessors = files?.size ?: 0
            } catch (e: Exception) {
                Log.i("h5.d", e.toString())
            }
            return availableProcessors
        }

        /**
         * Runs getprop with the name and returns its first output line. When the process prints
         * nothing, readLine returns null and the !! throws NullPointerException.
         */
        @Throws(IOException::class)
        fun getSystemProperty(name: String): String {
            val process = Runtime.getRuntime().exec("getprop ".plus(name))
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val line = reader.readLine()
            reader.close()
            process.destroy()
            return line!!
        }

        /**
         * Averages each core's position between its minimum and maximum frequency. A core at 1500
         * with limits 500 and 2500 contributes (1500 - 500) / (2500 - 500) = 0.5, so the result is
         * a frequency ratio, not measured load. With zero cores the divisor becomes 1 and the
         * result is 0.
         */
        fun getCpuUsage(): Float {
            val numCores: Int = getNumCores()
            var usageSum = 0.0f
            for (i in 0 until numCores) {
                val curFreq: Int =
                    ResponseUtils.readIntFromFile("/sys/devices/system/cpu/cpu$i/cpufreq/scaling_cur_freq")
                val minFreq: Int =
                    ResponseUtils.readIntFromFile("/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_min_freq")
                usageSum += (curFreq - minFreq).toFloat() / (ResponseUtils.readIntFromFile(
                    "/sys/devices/system/cpu/cpu$i/cpufreq/cpuinfo_max_freq"
                ) - minFreq)
            }
            val divisor = if (numCores != 0) numCores else 1
            return usageSum / divisor
        }

        /**
         * Converts a scalar to parameter text by the same rules as processParameter: strings as
         * they are, numbers and booleans through toString, and dates as yyyy-MM-dd'T'HH:mm:ssZ
         * under Locale.US. Anything else, including null, throws IllegalArgumentException.
         */
        fun processParameters(value: Any?): String {
            val text: String
            if (value is String) {
                text = value
            } else if (value is Boolean || value is Number) {
                text = value.toString()
            } else if (value is Date) {
                text = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(value)
            } else {
                throw IllegalArgumentException("Unsupported parameter type.")
            }
            return text
        }

        /**
         * For each of the six library names, scans /proc/self/maps and keeps the first line that
         * contains the name. The kept lines are joined with '|' and returned as their MD5 hex, or
         * null when nothing matched. The file is read once per library, and the match is a plain
         * substring test.
         */
        fun getSystemLibraryAddresses(): String? {
            val libs = arrayOf("libc.so", "libbinder.so", "libutils.so", "libgui.so", "libandroid_runtime.so", "libcutils.so")
            val findings = mutableListOf<String>()
            for (lib in libs) {
                var result: String? = null
                try {
                    // forEachLine reads to the end even after a match, and the result == null
                    // check keeps the first match. A missing maps file is printed and skipped.
                    File("/proc/self/maps").forEachLine { line ->
                        if (result == null && line.contains(lib)) {
                            result = line
                        }
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
                val found = result
                if (found != null) {
                    findings.add(found)
                }
            }
            val output = findings.joinToString(separator = "|")
            if (output.isEmpty()) {
                return null
            }
            return PushUtils.md5Hex(output)
        }

        /**
         * Validates the batch, then opens the connection and writes the body. If that fails, the
         * error is kept, every request gets an error result built from it, and callbacks run here.
         * On success parseResponses produces the results and runs the callbacks. The finally block
         * disconnects in both cases.
         */
        fun executeRequests(requests: GraphRequestBatch): ArrayList<Any> {
            Utility.validateBatch(requests)
            var httpURLConnection: HttpURLConnection? = null
            var exception: Exception? = null
            try {
                httpURLConnection = openRequestConnection(requests)
            } catch (e: Exception) {
                exception = e
            }
            val responses: ArrayList<Any>
            try {
                if (httpURLConnection != null) {
                    return parseResponses(requests, httpURLConnection)
                }
                responses = ResponseUtils.createErrorResults(
                    requests.requests,
                    null,
                    GraphException(exception)
                )
                runCallbacks(requests, responses)
            } finally {
                Utility.disconnectQuietly(httpURLConnection)
            }
            return responses
        }

        /**
         * Requires SDK initialization. It reads the error stream for status 400 and above and the
         * input stream otherwise, and turns any failure into one error result per request. The
         * number of results must match the batch size, or GraphException is thrown before any
         * callback runs.
         */
        fun parseResponses(requests: GraphRequestBatch, httpURLConnection: HttpURLConnection): ArrayList<Any> {
            var responses: ArrayList<Any>
            var inputStream: InputStream? = null
            try {
                if (!SdkSettings.isInitialized()) {
                    Log.e(
                        "g3.G",
                        "GraphRequest can't be used when Facebook SDK isn't fully initialized"
                    )
                    throw GraphException("GraphRequest can't be used when Facebook SDK isn't fully initialized")
                }
                // Reading responseCode can itself throw IOException, which lands in the generic
                // catch and becomes error results.
                inputStream = if (httpURLConnection.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST)
                    httpURLConnection.errorStream
                else
                    httpURLConnection.inputStream
                responses = ResponseUtils.parseResponseStream(inputStream, httpURLConnection, requests)
            } catch (graphException: GraphException) {
                RequestLogger.logFormatted(
                    LoggingBehavior.REQUESTS,
                    "Response",
                    "Response <Error>: %s",
                    graphException
                )
                responses =
                    ResponseUtils.createErrorResults(requests, httpURLConnection, graphException)
            } catch (e: Exception) {
                RequestLogger.logFormatted(
                    LoggingBehavior.REQUESTS,
                    "Response",
                    "Response <Error>: %s",
                    e
                )
                responses =
                    ResponseUtils.createErrorResults(requests, httpURLConnection, GraphException(e))
            } finally {
                Utility.closeQuietly(inputStream)
            }
            Utility.disconnectQuietly(httpURLConnection)
            val size = requests.requests.size
            if (size != responses.size) {
                throw GraphException(
                    String.format(
                        Locale.US, "Received %d responses while expecting %d",
                        responses.size, size
                    )
                )
            }
            runCallbacks(requests, responses)
            // After the callbacks, a token refresh starts only when the token source allows
            // extension, the last extension attempt is over an hour (3600000 ms) old and the last
            // refresh is over a day (86400000 ms) old. The refresh runs directly when already on
            // the main thread and is posted to the main thread otherwise.
            val tokenManager = AccessTokenManager.getInstance()
            val currentToken = tokenManager.currentAccessToken
            if (currentToken != null) {
                val time = Date().time
                if (currentToken.source.canExtendToken() && time - tokenManager.lastTokenExtendAttempt.time > 3600000L && time - currentToken.lastRefresh.time > 86400000L) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        tokenManager.refreshToken()
                    } else {
                        Handler(Looper.getMainLooper()).post { tokenManager.refreshToken() }
                    }
                }
            }
            return responses
        }

        /**
         * Sets the shared GraphRequest.userAgent once if it is unset and reuses it afterwards. It
         * adds Accept-Language from the default locale's toString form, such as en_US. It enables
         * chunked streaming with length 0, which lets the platform pick its default chunk size, so
         * the body is not buffered first to compute a Content-Length.
         */
        @Throws(IOException::class)
        fun openConfiguredConnection(url: URL): HttpURLConnection {
            val openConnection = url.openConnection() as HttpURLConnection
            if (GraphRequest.userAgent == null) {
                GraphRequest.userAgent = String.format("%s.%s", "FBAndroidSDK", "17.0.0")
            }
            openConnection.setRequestProperty("User-Agent", GraphRequest.userAgent)
            openConnection.setRequestProperty(
                "Accept-Language",
                Locale.getDefault().toString()
            )
            openConnection.setChunkedStreamingMode(0)
            return openConnection
        }
    }
}
