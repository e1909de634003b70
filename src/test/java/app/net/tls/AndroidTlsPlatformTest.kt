/*
 * Tests AndroidTlsPlatform with Conscrypt off, so the default factory makes a plain JDK socket.
 * Such a socket gets no application protocols and reports no selected protocol. Separately,
 * cleartext permission must follow NetworkSecurityPolicy both ways.
 */
package app.net.tls

import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF) // a plain JDK socket, which no adapter takes
class AndroidTlsPlatformTest {
    private val platform = AndroidTlsPlatform()

    @Test
    fun noAdapterForAPlainSocket() {
        val socket = SSLSocketFactory.getDefault().createSocket() as SSLSocket
        platform.configureTlsExtensions(socket, "h", listOf(Protocol.HTTP_1_1))
        // An empty protocol list shows configureTlsExtensions left the socket untouched.
        assertEquals(0, socket.sslParameters.applicationProtocols.size)
        assertNull(platform.getSelectedProtocol(socket))
    }

    @Test
    fun readsTheCleartextPolicy() {
        val policy = NetworkSecurityPolicy.getInstance()
        policy.setCleartextTrafficPermitted(false)
        // Read before switching back, since both calls use the same policy instance.
        val denied = platform.isCleartextTrafficPermitted("h")
        policy.setCleartextTrafficPermitted(true)
        assertEquals(listOf(false, true), listOf(denied, platform.isCleartextTrafficPermitted("h")))
    }
}
