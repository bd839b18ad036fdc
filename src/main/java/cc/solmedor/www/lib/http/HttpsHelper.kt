/*
 * Hands out the platform's default X509 trust manager and a TLS socket factory built on that same
 * manager, so a client can be given a matching pair.
 */
package cc.solmedor.www.lib.http

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS for the download client, checked against the platform's trusted certificates.
 */
object HttpsHelper {
    /**
     * This is lazy, so the trust store is loaded once, on first use; init with a null KeyStore
     * selects the system default store.
     */
    private val defaultTrustManager: X509TrustManager by lazy {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    fun getTrustManager(): X509TrustManager = defaultTrustManager

    fun getSslSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(defaultTrustManager), null) }.socketFactory
}
