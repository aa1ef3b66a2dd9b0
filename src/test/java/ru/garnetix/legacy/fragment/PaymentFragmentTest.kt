/*
 * Checks how PaymentFragment's WebView client sorts the addresses it is asked to load. The test
 * hosts the fragment in a minimal activity and takes the WebViewClient that Robolectric recorded
 * on the fragment's root WebView. It then calls that client directly with built requests.
 * Addresses under /success and /failure return false and call the matching Callback method. Any
 * other address returns true and calls nothing. Because outcomes is appended in call order, the
 * last assertion checks both which callbacks ran and their sequence.
 */
package ru.garnetix.legacy.fragment

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.legacy.R

@RunWith(RobolectricTestRunner::class)
class PaymentFragmentTest {

    /** Stands in for the app's activities: a fragment container, no error view. */
    class Host : BaseActivity() {
        override fun getLayoutId() = R.layout.fragment_container

        override fun hideErrorView() = Unit
    }

    /**
     * The client sees each request as a main-frame GET redirect made without a user gesture; only
     * the URL differs between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun theRedirectAddressTellsAPaymentsSuccessFromItsFailure() {
        val outcomes = mutableListOf<String>()
        // about:blank is the empty page, so creating the view loads nothing from the network.
        val fragment = PaymentFragment.newInstance("about:blank", object : PaymentFragment.Callback {
            override fun onSuccessPay() {
                outcomes += "success"
            }

            override fun onFailurePay() {
                outcomes += "failure"
            }
        })
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so requireView() on the next line already
        // has a view.
        host.supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        val webView = fragment.requireView() as WebView
        // Taking the client from the shadow lets the test call shouldOverrideUrlLoading itself
        // instead of loading real pages.
        val client = shadowOf(webView).webViewClient

        // The bank's own pages stay in the WebView and report nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://pay.example/c7")))
        assertEquals(emptyList<String>(), outcomes)

        // Unlike the bank page, these two addresses return false, and each one adds its outcome as
        // it is handled.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://pay.example/c7/success")))
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://pay.example/c7/failure")))
        assertEquals(listOf("success", "failure"), outcomes)
    }
}
