/*
 * Sets the storage property on every call but starts the web server only on the first call, so
 * every test class can call start() in its @Before.
 */
package testing

import web.LocalWebServer
import java.io.File

/** The local web server and storage folder of the tests: src/test/resources/web and .../storage. */
object TestWeb {
    private var started = false

    @Synchronized
    fun start() {
        System.setProperty("king.storage.dir", File("src/test/resources/storage").absolutePath)
        if (!started) {
            LocalWebServer.start(File("src/test/resources/web"))
            started = true
        }
    }
}
