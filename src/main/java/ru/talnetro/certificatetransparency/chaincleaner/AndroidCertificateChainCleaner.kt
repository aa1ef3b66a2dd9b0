/*
 * Cleans a server certificate chain through Android's X509TrustManagerExtensions. clean verifies
 * the chain for the hostname with the "RSA" auth type and returns the validated chain built by the
 * platform, which can differ from the input. Failed verification surfaces as the platform's
 * CertificateException. The Factory wraps the X509TrustManager it is given.
 */
package ru.talnetro.certificatetransparency.chaincleaner

import android.net.http.X509TrustManagerExtensions
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class AndroidCertificateChainCleaner internal constructor(private val x509TrustManagerExtensions: X509TrustManagerExtensions
) : CertificateChainCleaner {
    class Factory : CertificateChainCleanerFactory {
        override fun get(trustManager: X509TrustManager): AndroidCertificateChainCleaner {
            return AndroidCertificateChainCleaner(
                    X509TrustManagerExtensions(trustManager)
            )
        }
    }

    override fun clean(chain: List<X509Certificate>,
                       hostname: String): List<X509Certificate> {
        return x509TrustManagerExtensions.checkServerTrusted(
                chain.toTypedArray(),
                "RSA",
                hostname
        )
    }
}
