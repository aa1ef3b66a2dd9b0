/*
 * Hosts a payment page in a WebView created in code and reports the outcome to a Callback passed
 * through the constructor. onViewCreated configures the view, installs the client built by
 * createPay and loads the URL from the arguments when it is non-empty. That client watches every
 * navigation. URLs containing success or failure notify the callback and pop the fragment, other
 * web URLs load in place, and non-web schemes are handed to other apps.
 */
package ru.garnetix.legacy.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.common.base.BlankViewModel
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.ssl.CheckServerTrustedWebViewClient
import ru.garnetix.common.data.network.ssl.TrustedManagerFactory
import ru.garnetix.common.utils.AnalyticsHelper
import ru.garnetix.common.utils.GoogleTabsUtils

class PaymentFragment(
    val callback: Callback? = null
) : BaseAppFragment() {
    override val viewModel: BlankViewModel by lazy {
        ViewModelProvider(this).get(
            BlankViewModel::class.java
        )
    }

    /**
     * Null if the fragment has no context when the view is created, which also makes onCreateView
     * return no view.
     */
    private var mWebView: WebView? = null

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
        context?.setCurrentTitle("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AnalyticsHelper.sendView("Предоплата webview", this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mWebView = context?.let { WebView(it) }
        return mWebView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mWebView?.computeScroll()
        mWebView?.webViewClient = createPay()
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.useWideViewPort = true
        mWebView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        mWebView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val url = arguments?.getString(ARGUMENT_URL)
        // Null and empty URLs are both skipped, which is what makes the non-null assertion below
        // hold.
        if (!TextUtils.isEmpty(url)) {
            mWebView?.loadUrl(url!!)
        }
    }

    private fun createPay(): CheckServerTrustedWebViewClient {
        val trustedManagerFactory = TrustedManagerFactory.trustManagerFactoryForCertificates()
        return object : CheckServerTrustedWebViewClient(trustedManagerFactory) {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val urlString = request.url.toString()
                if (urlString.contains("success")) {
                    if (callback != null) {
                        callback.onSuccessPay()
                        popBackStack()
                    }
                    // Returning false lets the WebView load the page itself; with no callback the
                    // result page simply loads and the fragment stays.
                    return false
                } else if (urlString.contains("failure")) {
                    if (callback != null) {
                        callback.onFailurePay()
                        popBackStack()
                    }
                    return false
                } else if (!urlString.startsWith("http://")
                    && !urlString.startsWith("https://")
                ) {
                    // Non-web schemes are handed to an external app, falling back to custom tabs
                    try {
                        val intent = Intent().apply {
                            action = Intent.ACTION_VIEW
                            data = Uri.parse(urlString)
                        }
                        // Throws when no app handles the scheme, which sends control to the
                        // custom-tab fallback.
                        view.context.startActivity(intent)
                        return true
                    } catch (ignored: Exception) {
                        // Reached for any exception from the attempt above; the URL is still
                        // reported as handled, so the WebView does not try to load it.
                        context?.run {
                            GoogleTabsUtils.openGoogleTabs(this as Activity, urlString)
                        }
                        return true
                    }
                } else {
                    // Loading explicitly and returning true keeps plain web pages inside this
                    // WebView.
                    view.loadUrl(request.url.toString())
                    return true
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mWebView?.destroy()
    }

    /**
     * Implemented by the host to learn whether the payment page reached a success or a failure
     * URL.
     */
    interface Callback {
        fun onSuccessPay()
        fun onFailurePay()
    }

    companion object {
        private const val ARGUMENT_URL = "ARGUMENT_URL"

        fun newInstance(url: String?, callback: Callback): PaymentFragment {
            val args = Bundle()
            args.putString(ARGUMENT_URL, url)
            // The callback goes into the constructor, not the arguments bundle, so only the URL is
            // kept in the arguments.
            val fragment = PaymentFragment(callback)
            fragment.arguments = args
            return fragment
        }
    }
}
