// AndroidCertificateChainCleaner is internal to okhttp.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.net.tls

import android.net.http.X509TrustManagerExtensions
import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import okhttp3.internal.tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.Android10SocketAdapter
import okhttp3.internal.platform.android.AndroidCertificateChainCleaner
import okhttp3.internal.platform.android.AndroidSocketAdapter
import okhttp3.internal.platform.android.BouncyCastleSocketAdapter
import okhttp3.internal.platform.android.ConscryptSocketAdapter
import okhttp3.internal.platform.android.DeferredSocketAdapter
import okhttp3.internal.platform.android.SocketAdapter

/**
 * Routes TLS setup and protocol lookup to the first socket adapter that supports the socket, and
 * takes certificate chain cleaning and the cleartext policy from Android APIs.
 */
class AndroidTlsPlatform : Platform() {
    companion object {
        /**
         * Computed once with the companion: true only when the VM name is exactly Dalvik and the
         * API level is 29 or higher.
         */
        val IS_DALVIK_MODERN = System.getProperty("java.vm.name") == "Dalvik" && Build.VERSION.SDK_INT >= 29
    }

    /**
     * Built once per instance. listOfNotNull drops the Android 10 adapter when it is absent, and
     * the filter keeps only supported adapters. Their order decides which one wins when several
     * match a socket.
     */
    private val providers = listOfNotNull(
        if (IS_DALVIK_MODERN) Android10SocketAdapter() else null,
        DeferredSocketAdapter(AndroidSocketAdapter.playProviderFactory),
        DeferredSocketAdapter(ConscryptSocketAdapter.factory),
        DeferredSocketAdapter(BouncyCastleSocketAdapter.factory),
    ).filter(SocketAdapter::isSupported)

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>,
    ) {
        // When no adapter matches the socket, no extensions are set and no error is raised.
        providers.firstOrNull { it.matchesSocket(sslSocket) }?.configureTlsExtensions((sslSocket), hostname, protocols)
    }

    /**
     * Null when no adapter matches, and also when the chosen adapter reports no protocol.
     */
    override fun getSelectedProtocol(sslSocket: SSLSocket) =
        providers.firstOrNull { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner {
        val extensions = try {
            // An IllegalArgumentException from this constructor becomes null, so the Android
            // cleaner is skipped.
            X509TrustManagerExtensions(trustManager)
        } catch (e: IllegalArgumentException) {
            null
        }

        // Without extensions, the base Platform cleaner is used instead.
        return extensions?.let { AndroidCertificateChainCleaner(trustManager, it) }
            ?: super.buildCertificateChainCleaner(trustManager)
    }

    override fun isCleartextTrafficPermitted(hostname: String) = NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
}
