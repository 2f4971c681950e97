/*
 * Runs GraphHelper request batches end to end against a local JDK HttpServer, with https URLs
 * rerouted to the plain server on 127.0.0.1. The handler records each request's method, path,
 * query, content type, decoded body and headers into seen, then replies with the current answer
 * and status. The tests check the wire format of GET, form POST and multipart batch requests, how
 * responses map back to callbacks, error cases, and the background refresh of an old token.
 */
package app.graph

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import graphsdk.*
import graphsdk.SdkSettings
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.InputStream
import java.io.OutputStream
import java.net.*
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

@RunWith(RobolectricTestRunner::class)
class GraphHelperRequestsTest {
    /**
     * One recorded request, with any gzip body already inflated.
     */
    class Seen(val method: String, val path: String, val query: String?, val type: String?, val body: String, val h: Headers)

    private val seen = CopyOnWriteArrayList<Seen>()
    private val got = mutableListOf<GraphResponse>()
    private val cb = RequestCallback { got.add(it as GraphResponse) }
    /**
     * Reply body and status used for every path except the token endpoint, which always returns
     * the fixed token fresh.
     */
    private var answer = "{}"
    private var status = 200
    private lateinit var server: HttpServer
    private val token = AccessToken("tok", "app-1", "u1", AccessTokenSource.WEB_VIEW, null, Date())

    @Before
    fun setUp() {
        // A stream handler factory can be installed only once per JVM, so the helper guards it
        // with a system property.
        routeHttpsToLoopback()
        // Port 0 picks a free port, which then becomes the SDK's graph domain.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { ex ->
            var raw = ex.requestBody.readBytes()
            // Gzip-encoded bodies are inflated before recording so that assertions can read them
            // as text.
            if (raw.isNotEmpty() && ex.requestHeaders.getFirst("Content-Encoding") == "gzip") raw = GZIPInputStream(raw.inputStream()).readBytes()
            val uri = ex.requestURI
            seen.add(Seen(ex.requestMethod, uri.path, uri.rawQuery, ex.requestHeaders.getFirst("Content-Type"), String(raw), ex.requestHeaders))
            val out = (if (uri.path.endsWith("oauth/access_token")) """{"access_token":"fresh","expires_at":2000000000}""" else answer).toByteArray()
            ex.sendResponseHeaders(status, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        server.start()
        SdkSettings.setGraphDomain("localhost:${server.address.port}")
        AccessTokenManager.getInstance().currentAccessToken = null
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Executes the requests as one batch and returns the list of responses.
     */
    private fun run(vararg r: GraphRequest) = GraphHelper.executeRequests(GraphRequestBatch(*r))

    @Test
    fun singleGet() {
        answer = """{"id":"42","name":"Ann"}"""
        val request = GraphHelper.newGetRequest(token, "me", cb)
        request.parameters.putString("fields", "id,name")
        // The returned list equals the responses handed to the callback.
        assertEquals(got, run(request))
        val s = seen.single()
        assertEquals("GET /v17.0/me FBAndroidSDK.17.0.0 " + Locale.getDefault(), "${s.method} ${s.path} ${s.h.getFirst("User-Agent")} ${s.h.getFirst("Accept-Language")}")
        // The comma in fields is percent-encoded, and the token travels in the query for GET.
        assertTrue(s.query!!.contains("fields=id%2Cname") && s.query.contains("access_token=tok"))
        assertEquals("Ann", got.single().jsonObject.getString("name"))
    }

    @Test
    fun postWithGraphObject() {
        answer = """{"id":"post_1"}"""
        val body = JSONObject().put("message", "hi there").put("place", JSONObject().put("id", "p9"))
            .put("tags", JSONArray().put("a").put("b")).put("image", JSONObject().put("url", "u")).put("link", JSONObject().put("url", "v"))
            .put("obj", JSONObject().put("fbsdk:create_object", 1)).put("none", JSONObject())
        run(GraphHelper.newPostRequest(token, "me/app:cook", body, cb))
        val s = seen.single()
        // Form POST bodies are streamed chunked, which the Loopback wrapper reproduces.
        assertEquals("POST application/x-www-form-urlencoded chunked", "${s.method} ${s.type} ${s.h.getFirst("Transfer-Encoding")}")
        // The object is flattened: place and link collapse to their id or url, image keeps url as
        // a sub-key, arrays become indexed keys, obj keeps its JSON text, and the empty none
        // object is left out.
        assertEquals(setOf("access_token=tok", "sdk=android", "format=json", "message=hi there", "place=p9", "tags[0]=a", "tags[1]=b",
            "image[url]=u", "link=v", """obj={"fbsdk:create_object":1}"""), s.body.split("&").map { URLDecoder.decode(it, "UTF-8") }.toSet())
        assertEquals("post_1", got.single().jsonObject.getString("id"))
    }

    @Test
    fun batchOfTwoWithAttachment() {
        answer = """[{"code":200,"body":"{\"id\":\"1\"}"},{"code":200,"body":"{\"id\":\"2\"}"}]"""
        val photo = GraphRequest(token, "me/photos", Bundle().apply { putByteArray("source", byteArrayOf(7, 8, 9)) }, HttpMethod.POST, cb)
        val me = GraphHelper.newGetRequest(null, "me", cb)
        me.parameters.putString("fields", "id")
        // With a main-looper handler the callbacks are posted, so got stays empty until the looper
        // is idled.
        GraphHelper.executeRequests(GraphRequestBatch(photo, me).apply { callbackHandler = Handler(Looper.getMainLooper()) })
        assertTrue(got.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        val s = seen.single()
        // The byte-array parameter forces multipart; it is sent as part file0 and named in the
        // first batch entry's attached_files.
        assertTrue(s.method == "POST" && s.type!!.startsWith("multipart/form-data; boundary=" + GraphRequest.MIME_BOUNDARY))
        assertTrue(s.body.contains("name=\"batch_app_id\"\r\n\r\napp-1\r\n"))
        assertTrue(s.body.contains("name=\"file0\"; filename=\"file0\"\r\nContent-Type: content/unknown\r\n\r\n\u0007\u0008\u0009\r\n"))
        // The batch JSON is the text between the batch part header and the next boundary.
        val entries = JSONArray(Regex("name=\"batch\"\r\n\r\n(.*?)\r\n--").find(s.body)!!.groupValues[1])
        assertEquals("file0", entries.getJSONObject(0).getString("attached_files"))
        assertTrue(entries.getJSONObject(0).getString("relative_url").startsWith("/v17.0/me/photos?"))
        assertTrue(entries.getJSONObject(1).getString("relative_url").contains("fields=id"))
        // Entries of the reply array are matched to the requests in order.
        assertEquals(listOf("1", "2"), got.map { it.jsonObject.getString("id") })
    }

    @Test
    fun errorStatusAndFailedOpenGiveErrors() {
        // A 400 reply becomes a response error carrying the server message. The port closed right
        // after being opened makes the connection fail, giving an error whose cause is
        // GraphException.
        status = 400; answer = """{"error":{"message":"bad"}}"""
        run(GraphHelper.newGetRequest(token, "me", cb))
        SdkSettings.setGraphDomain("localhost:" + ServerSocket(0).use { it.localPort })
        run(GraphHelper.newPostRequest(token, "me/feed", JSONObject(), cb))
        assertEquals("bad", got[0].error.message)
        assertTrue(got[1].error.cause is GraphException)
    }

    @Test
    fun responseCountMismatchThrows() {
        // One response for two requests makes the call throw instead of calling back.
        answer = """[{"code":200,"body":"{}"}]"""
        assertThrows(GraphException::class.java) {
            run(GraphHelper.newGetRequest(null, "a", null), GraphHelper.newGetRequest(null, "b", null))
        }
        // Without attachments the batch is form-encoded and starts with the application id.
        assertTrue(seen.single().body.startsWith("batch_app_id=${SdkSettings.getApplicationId()}&"))
    }

    @Test
    fun staleTokenIsExtended() {
        // This token was issued two days ago, and a request made with it starts a background
        // refresh. The loop below waits up to about five seconds for fresh to be installed.
        val stale = AccessToken("old", "app-1", "u1", AccessTokenSource.WEB_VIEW, null, Date(System.currentTimeMillis() - 2 * 86400000L))
        val manager = AccessTokenManager.getInstance()
        manager.currentAccessToken = stale
        run(GraphHelper.newGetRequest(stale, "me", null))
        for (i in 0..250) if (manager.currentAccessToken?.token != "fresh") Thread.sleep(20)
        assertEquals("fresh", manager.currentAccessToken!!.token)
        val refresh = seen.first { it.path.endsWith("oauth/access_token") }
        // The refresh uses the extend grant type and sends the app id as client_id.
        assertTrue(refresh.query!!.contains("grant_type=fb_extend_sso_token") && refresh.query.contains("client_id=app-1"))
    }

    @Test
    fun authManagerMadeOnce() = assertSame(GraphHelper(0).getAuthManager(), GraphHelper(1).getAuthManager())

    /** Like Android's connection, this JDK one streams chunked only when a body is written. */
    class Loopback(u: URL, private val c: HttpURLConnection) : HttpURLConnection(u) {
        override fun connect() = c.connect()
        override fun disconnect() = c.disconnect()
        override fun usingProxy() = false
        override fun setRequestProperty(k: String, v: String?) = c.setRequestProperty(k, v)
        override fun getRequestProperty(k: String): String? = c.getRequestProperty(k)
        // The method is set on both objects so the wrapper and the real connection agree.
        override fun setRequestMethod(m: String) { super.setRequestMethod(m); c.requestMethod = m }
        override fun getOutputStream(): OutputStream { c.doOutput = true; if (chunkLength > 0) c.setChunkedStreamingMode(chunkLength); return c.outputStream }
        override fun getInputStream(): InputStream = c.inputStream
        override fun getErrorStream(): InputStream? = c.errorStream
        override fun getResponseCode() = c.responseCode
    }

    companion object {
        /** https://graph.<domain> goes to the plain HTTP server on 127.0.0.1. */
        fun routeHttpsToLoopback() {
            // The property marks the factory as installed, because URL.setURLStreamHandlerFactory
            // throws if called a second time in the same JVM.
            if (System.getProperty("graph.test.https") != null) return
            System.setProperty("graph.test.https", "1")
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    // The port and file are reused over plain http to 127.0.0.1.
                    override fun openConnection(u: URL) = Loopback(u, URL("http", "127.0.0.1", u.port, u.file).openConnection() as HttpURLConnection)
                }
            }
        }
    }
}
