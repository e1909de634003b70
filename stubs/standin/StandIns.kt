// Shared by the stand-ins in stubs/: finds the running application (the real SDKs find it through
// their own start-up providers) and keeps one instance of each stand-in per application, so that a
// new application (each Robolectric test) starts from a clean state.
package standin

import android.app.ActivityThread
import android.app.Application
import java.util.WeakHashMap

object StandIns {
    private val instances = WeakHashMap<Application, MutableMap<Class<*>, Any>>()

    fun app(): Application = ActivityThread.currentApplication()

    @Synchronized
    fun <T : Any> single(type: Class<T>, create: (Application) -> T): T {
        val app = app()
        val forApp = instances.getOrPut(app) { HashMap() }
        return type.cast(forApp.getOrPut(type) { create(app) })
    }
}
