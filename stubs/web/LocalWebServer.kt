// Stand-in for the remote hosts the app fetches (TMDB, the image host, the update host, the video
// hosts...): one local server over http (port 80) and https (port 443, with the key store
// target/local.jks made by tools/prepare-android.sh, password "changeit"). The hosts file
// target/hosts points every name in stubs/web/hosts.txt at 127.0.0.1.
//
// Rule: http(s)://<host>/<path>?<query> is answered with the file <folder>/<host>/<path>?<q>, where
// <q> is URLEncoder.encode(<raw query>, "UTF-8"), when that file exists, else with <folder>/<host>/<path>;
// a path ending in "/" means its index.html. The method (GET, POST...) does not matter. A missing file
// gives 404. An optional file beside it, named <file>.headers, holds "Name: value" lines added to the
// response; a line "Status: 302" there sets the status code.
package web

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLConnection
import java.net.URLEncoder
import java.security.KeyStore
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object LocalWebServer {
    private val servers = mutableListOf<HttpServer>()

    @Synchronized
    fun start(folder: File, keyStore: File = File("target/local.jks"), httpPort: Int = 80, httpsPort: Int = 443) {
        stop()
        val address = InetAddress.getLoopbackAddress()
        val http = HttpServer.create(InetSocketAddress(address, httpPort), 0)
        val https = HttpsServer.create(InetSocketAddress(address, httpsPort), 0)
        https.httpsConfigurator = HttpsConfigurator(sslContext(keyStore))
        for (server in listOf(http, https)) {
            server.createContext("/") { serve(folder, it) }
            server.executor = Executors.newCachedThreadPool()
            server.start()
            servers += server
        }
    }

    @Synchronized
    fun stop() {
        servers.forEach { it.stop(0) }
        servers.clear()
    }

    private fun sslContext(keyStore: File): SSLContext {
        val password = "changeit".toCharArray()
        val keys = KeyStore.getInstance("JKS").apply { keyStore.inputStream().use { load(it, password) } }
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        return SSLContext.getInstance("TLS").apply { init(factory.keyManagers, null, null) }
    }

    private fun serve(folder: File, exchange: HttpExchange) {
        exchange.use {
            val host = exchange.requestHeaders.getFirst("Host").orEmpty().substringBefore(':')
            val path = exchange.requestURI.rawPath.let { if (it.endsWith("/")) it + "index.html" else it }
            val plain = File(File(folder, host), path)
            val query = exchange.requestURI.rawQuery
            val withQuery = query?.let { File(plain.parentFile, plain.name + "?" + URLEncoder.encode(it, "UTF-8")) }
            val file = if (withQuery?.isFile == true) withQuery else plain
            exchange.requestBody.readBytes()
            if (!file.isFile) {
                exchange.sendResponseHeaders(404, -1)
                return
            }
            var status = 200
            File(file.path + ".headers").takeIf { it.isFile }?.readLines()?.filter { ':' in it }?.forEach { line ->
                val name = line.substringBefore(':').trim()
                val value = line.substringAfter(':').trim()
                if (name.equals("Status", ignoreCase = true)) status = value.toInt()
                else exchange.responseHeaders.add(name, value)
            }
            if (!exchange.responseHeaders.containsKey("Content-Type")) {
                exchange.responseHeaders.add("Content-Type", contentType(file.name.substringBefore('?')))
            }
            val body = file.readBytes()
            exchange.sendResponseHeaders(status, if (exchange.requestMethod == "HEAD" || body.isEmpty()) -1 else body.size.toLong())
            if (exchange.requestMethod != "HEAD") exchange.responseBody.write(body)
        }
    }

    private fun contentType(name: String) = when (name.substringAfterLast('.', "").lowercase()) {
        "json" -> "application/json; charset=utf-8"
        "txt" -> "text/plain; charset=utf-8"
        "js" -> "application/javascript; charset=utf-8"
        "mp4" -> "video/mp4"
        "m3u8" -> "application/vnd.apple.mpegurl"
        "apk" -> "application/vnd.android.package-archive"
        else -> URLConnection.guessContentTypeFromName(name) ?: "text/html; charset=utf-8"
    }
}
