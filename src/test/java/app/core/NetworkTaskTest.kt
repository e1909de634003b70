/*
 * Checks that NetworkTask reads connectivity from the system service on every call. It reports
 * connected under Robolectric's default network and offline once the shadow removes the active
 * network.
 */
package app.core

import android.net.ConnectivityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetworkTaskTest {
    @Test
    fun connectedThenOffline() {
        val app = RuntimeEnvironment.getApplication()
        val task = NetworkTask(AppRuntime(app, "king", MonitorLog("King"), ConfigFlags(false, emptySet())))
        assertTrue(task.isNetworkConnected)
        // The second read has to see the change without a new task being built.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(task.isNetworkConnected)
    }
}
