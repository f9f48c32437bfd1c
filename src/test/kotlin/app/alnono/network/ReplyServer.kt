package app.alnono.network

import com.sun.net.httpserver.HttpServer

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A tiny HTTP server for tests on 127.0.0.1: answers every request with one status, content type and body, and keeps
 * each request's path and Authorization header. For replies the backend replacement never gives (429, HTML) and to
 * see that a screen sends nothing.
 */
class ReplyServer(status: Int = 200, type: String = "application/json", body: String = "{}") {

    /**
     * The handler runs on the server's own thread while the test reads this list, hence a
     * thread-safe list. Each pair is the path and the Authorization header, or null when none was
     * sent.
     */
    val requests = CopyOnWriteArrayList<Pair<String, String?>>()

    /**
     * Port 0 takes a free port, so tests never clash over one.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            requests += exchange.requestURI.path to exchange.requestHeaders.getFirst("Authorization")
            val bytes = body.toByteArray()
            exchange.responseHeaders.set("Content-Type", type)
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    val url get() = "http://127.0.0.1:${server.address.port}/api/"

    fun stop() = server.stop(0)
}
