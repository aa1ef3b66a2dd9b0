/*
 * Lets a WebView page load after an SSL error only when the host name matched and the error's
 * certificate passes the trust managers of the given factory. Every other case cancels the load.
 * onReceivedSslError gets the certificate through x509Certificate, then asks isTrusted.
 */
package ru.garnetix.common.data.network.ssl

import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import java.io.ByteArrayInputStream
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * WebView client that, when the WebView rejects a server certificate, checks it again against the
 * given trust (the app's trusted certificates) and goes on only if that trust accepts it.
 */
open class CheckServerTrustedWebViewClient(private val trustManagerFactory: TrustManagerFactory) : WebViewClient() {

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        val certificate = x509Certificate(error)
        if (certificate != null && !error.hasError(SslError.SSL_IDMISMATCH) && isTrusted(certificate)) handler.proceed() else handler.cancel()
    }

    private fun isTrusted(certificate: X509Certificate): Boolean =
        trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().any {
            // Only this one certificate is checked, as a one-element chain with auth type "RSA". A
            // thrown exception counts as rejection, and with no X509 trust managers the result is
            // false.
            runCatching { it.checkServerTrusted(arrayOf(certificate), "RSA") }.isSuccess
        }

    private fun x509Certificate(error: SslError): X509Certificate? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return error.certificate.x509Certificate
        // Before Android 10 the certificate is read from the bundle that saveState writes. A
        // missing entry, or bytes that fail to parse, give null, and the load is then cancelled.
        val bytes = android.net.http.SslCertificate.saveState(error.certificate).getByteArray("x509-certificate") ?: return null
        return runCatching {
            CertificateFactory.getInstance("X.509").generateCertificate(ByteArrayInputStream(bytes)) as X509Certificate
        }.getOrNull()
    }
}
