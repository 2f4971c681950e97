/*
 * Serves HTTP on a loopback address and a free port, answering each request path from a fixed map
 * and recording every request as its path and body, so tests can point code at it and check what
 * was sent. The endpoint helper stores a URL under a key and commits the edit.
 */
package app.concurrent

import android.content.Context
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Answers path with "status rest" (rest: Location for 3xx, else body); records "path body". */
class LocalServer(private val answers: Map<String, String>) : AutoCloseable {
    val received = CopyOnWriteArrayList<String>()
    /**
     * Port 0 lets the system pick a free port, and url reads the bound port back from here.
     */
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            received.add(ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            // An unmapped path falls back to "404 ", which gives status 404 and an empty body.
            val answer = answers[ex.requestURI.path] ?: "404 "
            val status = answer.take(3).toInt()
            var body = answer.drop(4)
            if (status / 100 == 3) ex.responseHeaders.add("Location", url(body)).also { body = "" }
            // A length of -1 tells HttpServer that no body follows.
            ex.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.length.toLong())
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}

fun endpoint(context: Context, key: String, url: String) =
    com.useinsider.insider.b0.c(context, com.useinsider.insider.z0_2.INSIDER.a()).edit().putString(key, url).commit()
