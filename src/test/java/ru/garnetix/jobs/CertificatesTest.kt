/*
 * Walks through buying a certificate under Robolectric, from the More tab through the catalog, a
 * certificate's design, the recipient and the summary to the payment WebView and its success page.
 * Each step waits with MainSteps.await for the next fragment or text, then reads or taps views on
 * it. The test also reaches the server itself, through java.net.URL and MainSteps.get, to load the
 * payment page, call its success address and check the certificate afterwards. Sign-in and
 * sign-out run around the single test.
 */
package ru.garnetix.jobs

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.garnetix.R
import ru.garnetix.legacy.fragment.PaymentFragment
import ru.garnetix.legacy.fragment.certificates.certificates.CertificatesFragment
import ru.garnetix.legacy.fragment.certificates.chooseRecipient.ChooseRecipientFragment
import ru.garnetix.legacy.fragment.certificates.payment.CertificateSuccessPayment
import ru.garnetix.legacy.fragment.certificates.payment.PaymentCertificateFragment
import ru.garnetix.legacy.fragment.certificates.template.CertificateTemplateFragment
import ru.garnetix.module.navigation.more.MoreFragment

/** The city's certificate catalog from More; a certificate opens its company's design, which shows its validity date; the amount, the
 *  recipient, the payment page on the server and its success page lead to the paid certificate. */
@RunWith(RobolectricTestRunner::class)
class CertificatesTest {
    @Before
    fun signIn() = MainSteps.signIn()

    @After
    fun signOut() = MainSteps.signOut()

    @Test
    fun theCitysCatalogListsCertificatesAndOneOpensItsDesign() {
        val activity = MainSteps.startMain()
        activity.openTab(R.id.nav_more)
        MainSteps.await { MainSteps.shown<MoreFragment>(activity) }.requireView().findViewById<View>(R.id.btnCertificates).tap()
        val catalog = MainSteps.await { MainSteps.shown<CertificatesFragment>(activity) }
        // Waits on the texts of the whole activity until the company name appears, meaning the
        // catalog has loaded.
        MainSteps.await { MainSteps.texts(activity).takeIf { "Garnet Hair Studio" in it } }
        // a row shows its company's rating and the certificate's price in the currency
        val rows = MainSteps.texts(catalog.requireView())
        // The row texts are passed as the failure message. Any "0.0" among them fails the check,
        // so a rating must not be shown as zero.
        assertTrue(rows.toString(), "4.8" in rows && "20 $" in rows && "0.0" !in rows)
        // each page of the way shows the date the certificate is valid to, six months on
        val validTo = java.time.LocalDate.now().plusMonths(6).toString()
        // Requires the exact date text, a shown view and a getGlobalVisibleRect result of true,
        // meaning at least part of the view lies on screen.
        fun showsDate(page: View, id: Int) = page.findViewById<android.widget.TextView>(id).let {
            assertTrue(it.text.toString(), it.text.toString() == validTo && it.isShown && it.getGlobalVisibleRect(android.graphics.Rect())) }

        clickFirstRow(catalog)
        val design = MainSteps.await { MainSteps.shown<CertificateTemplateFragment>(activity) }
        // The match is case-sensitive, so the description must contain the company name in lower
        // case.
        MainSteps.await { MainSteps.texts(activity).takeIf { t -> t.any { "any service at garnet hair studio." in it } } }

        // the amount (one over the maximum is refused), the recipient, then the payment page
        showsDate(design.requireView(), R.id.tv_time_period)
        assertEquals("Continue", design.requireView().findViewById<android.widget.TextView>(R.id.btn_continue).text.toString())
        val amount = design.requireView().findViewById<EditText>(R.id.tv_input_price)
        amount.setText("900")
        // Waits until Continue has a click listener, since one may be set only after the view
        // shows.
        MainSteps.await { design.view?.findViewById<View>(R.id.btn_continue)?.takeIf { it.hasOnClickListeners() } }.tap()
        // The pause lets the refusal toast be posted before it is read.
        MainSteps.idle(500)
        assertEquals(activity.getString(R.string.title_denomination_attention), ShadowToast.getTextOfLatestToast())
        // No recipient screen may open after the refused amount.
        assertNull(MainSteps.shown<ChooseRecipientFragment>(activity))
        amount.setText("150")
        design.requireView().findViewById<View>(R.id.btn_continue).tap()
        val recipient = MainSteps.await { MainSteps.shown<ChooseRecipientFragment>(activity) }
        showsDate(recipient.requireView(), R.id.tv_time_period)
        recipient.requireView().findViewById<EditText>(R.id.tv_input_inbox).setText("friend@example.com")
        recipient.requireView().findViewById<View>(R.id.bttn_continue).tap()
        val summary = MainSteps.await { MainSteps.shown<PaymentCertificateFragment>(activity) }.requireView()
        // The main and the final price must both show the amount entered, 150.
        assertEquals(listOf("150 $", "150 $"), listOf(R.id.tv_price_main, R.id.tv_price_final).map { summary.findViewById<android.widget.TextView>(it).text.toString() })
        showsDate(summary, R.id.tv_list_item_duration)
        summary.findViewById<View>(R.id.btn_pay).tap()
        val payment = MainSteps.await { MainSteps.shown<PaymentFragment>(activity) }
        // Searches the view tree depth-first and returns the first WebView found, or null.
        fun web(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { web(g.getChildAt(it)) } }
        val page = web(payment.requireView())!!
        val url = MainSteps.await { shadowOf(page).lastLoadedUrl }
        assertTrue(url, url.startsWith(ru.garnetix.StandIn.server.baseUrl() + "pay/c"))
        // The certificate's id is whatever follows the last "/c" in the payment address.
        val certificate = url.substringAfterLast("/c")
        assertTrue("Pay" in java.net.URL(url).readText())

        // the bank sends the page on to its success address, which the app watches for
        java.net.URL("$url/success").readText()
        // The WebView client is called by hand with a request for the success address, as the
        // WebView would call it when the page navigates there; the app watches for that address to
        // show its success page.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse("$url/success")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        MainSteps.await { MainSteps.shown<CertificateSuccessPayment>(activity) }
        MainSteps.await { MainSteps.texts(activity).takeIf { "The certificate will be sent to friend@example.com" in it } }
        // The server's check for this certificate must report status_id "2" after payment.
        assertTrue(MainSteps.get("api/certificate/check?certificate=$certificate").contains("\"status_id\":\"2\""))
    }
}
