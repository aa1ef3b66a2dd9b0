package ru.garnetix.jobs

import android.view.View
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.legacy.fragment.certificates.certificates.CertificatesFragment
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment
import ru.garnetix.module.navigation.more.MoreFragment

/** J15: the city's certificate catalog from More; a certificate opens its company's design. */
@RunWith(RobolectricTestRunner::class)
class CertificatesTest {
    @Before
    fun signIn() = Issue12.signIn()

    @After
    fun signOut() = Issue12.signOut()

    @Test
    fun theCitysCatalogListsCertificatesAndOneOpensItsDesign() {
        val activity = Issue12.startMain()
        activity.openTab(R.id.nav_more)
        Issue12.await { Issue12.shown<MoreFragment>(activity) }.requireView().findViewById<View>(R.id.btnCertificates).performClick()
        val catalog = Issue12.await { Issue12.shown<CertificatesFragment>(activity) }
        Issue12.await { Issue12.texts(activity).takeIf { "Garnet Hair Studio" in it } }

        clickFirstRow(catalog)
        Issue12.await { Issue12.shown<CertificateTemplateFragment>(activity) }
        Issue12.await { Issue12.texts(activity).takeIf { t -> t.any { "any service at garnet hair studio." in it } } }
    }
}
