package ru.garnetix.common.data.network.ssl

import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import ru.garnetix.common.Garnetix

/**
 * Trust for the app's WebViews and HTTP clients: the platform's trusted CAs, plus the CA
 * certificates (PEM or DER) the app bundles under assets/certificates/. Nothing is trusted beyond
 * these, and certificates are still checked in full.
 */
object TrustedManagerFactory {

    private const val CERTIFICATES_DIR = "certificates"

    fun trustManagerFactoryForCertificates(): TrustManagerFactory {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        val bundled = bundledCertificates()
        if (bundled.isEmpty()) return factory

        val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        factory.trustManagers.filterIsInstance<X509TrustManager>()
            .flatMap { it.acceptedIssuers.toList() }
            .forEachIndexed { i, ca -> keyStore.setCertificateEntry("system_$i", ca) }
        bundled.forEachIndexed { i, ca -> keyStore.setCertificateEntry("app_$i", ca) }

        return TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore) }
    }

    private fun bundledCertificates(): List<Certificate> {
        val assets = Garnetix.appContext?.assets ?: return emptyList()
        val x509 = CertificateFactory.getInstance("X.509")
        return assets.list(CERTIFICATES_DIR).orEmpty().flatMap { name ->
            assets.open("$CERTIFICATES_DIR/$name").use { x509.generateCertificates(it).toList() }
        }
    }
}
