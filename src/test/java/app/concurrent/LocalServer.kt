package app.concurrent

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/** Local HTTP server for tests: answers each path with (status, body, Location) and records "path body". */
class LocalServer(private val answers: Map<String, Triple<Int, String, String?>>) : AutoCloseable {
    val received = CopyOnWriteArrayList<String>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            received.add(ex.requestURI.path + " " + ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val (status, body, location) = answers[ex.requestURI.path] ?: Triple(404, "", null)
            location?.let { ex.responseHeaders.add("Location", url(it)) }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
            ex.close()
        }
        start()
    }

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    override fun close() = server.stop(0)
}
