/*
 * Shows a payment page in a WebView and reports the result to whatever implements Callback.
 * onCreate creates and attaches the presenter, onCreateView builds a bare WebView, and
 * onViewCreated sets it up and passes the URL from the arguments to presenter.init; updateView is
 * where a URL from the presenter gets loaded. Navigations the WebView offers to its client go
 * through the one built in createPay. URLs containing success or failure fire the callback and pop
 * the fragment, http and https pages load inside the WebView, and other schemes go to an external
 * app. The WebView's pause, resume and destroy follow the fragment's lifecycle.
 */
package ru.garnetix.fragment.multientry.prepayment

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
import ru.garnetix.migration.common.BlankViewModel
import ru.garnetix.migration.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.migration.data.network.ssl.CheckServerTrustedWebViewClient
import ru.garnetix.migration.data.network.ssl.TrustedManagerFactory
import ru.garnetix.ui.base.BaseMvpFragment
import ru.garnetix.util.AnalyticsHelper
import ru.garnetix.util.FragmentUtil
import ru.garnetix.util.GoogleTabsUtils

class PrepaymentFragment : BaseMvpFragment(), PrepaymentMvpView {

    override val viewModel: BlankViewModel by lazy { ViewModelProvider(this).get(BlankViewModel::class.java) }

    /**
     * Null until onCreateView runs, so each lifecycle method reaches it through ?. and does
     * nothing before then.
     */
    private var mWebView: WebView? = null

    private var mPresenter: PrepaymentPresenter<PrepaymentMvpView>? = null

    override fun onResume() {
        super.onResume()
        mWebView?.onResume()
        context.setCurrentTitle("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AnalyticsHelper.sendView(
            "Предоплата webview",
            this
        )
        super.onCreate(savedInstanceState)
        mPresenter = PrepaymentPresenter()
        // The presenter exists before any view, and onViewCreated relies on that through its !!
        // call.
        mPresenter!!.onAttach(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val webView = WebView(context)
        mWebView = webView
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mWebView?.computeScroll()
        // The client is installed before presenter.init can start the first load, so navigations
        // from that page are already intercepted.
        mWebView?.webViewClient = createPay()

        mWebView?.settings?.javaScriptEnabled = true
        // Combined with useWideViewPort, this zooms out so a wide page fits the screen width.
        mWebView?.settings?.loadWithOverviewMode = true
        mWebView?.settings?.useWideViewPort = true

        mWebView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        mWebView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        val url = arguments?.getString(ARGUMENT_URL)
        // A null or empty URL skips init, and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) mPresenter!!.init(url!!)
    }

    private fun createPay(): CheckServerTrustedWebViewClient {
        val trustManagerFactory = TrustedManagerFactory.trustManagerFactoryForCertificates()
        return object : CheckServerTrustedWebViewClient(trustManagerFactory) {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                val url = request.url.toString()
                // Result pages go to the String overload below; it checks success first, so a URL
                // containing both words counts as success.
                if (url.contains("success") || url.contains("failure")) {
                    return shouldOverrideUrlLoading(view, url)
                }
                when {
                    url.startsWith("http://") || url.startsWith("https://") -> {
                        // The Authorization header goes only to https URLs on the starting URL's
                        // host; an http link on that host, or any other host, loads without it.
                        if (isInitialHost(request.url)) {
                            val headers = mapOf(Pair("Authorization", UserAgentInterceptor.key))
                            view.loadUrl(request.url.toString(), headers)
                        } else {
                            view.loadUrl(request.url.toString())
                        }
                        // Returning true tells the WebView that this code has already started the
                        // load.
                        return true
                    }
                    else -> {
                        // Non-web schemes go to whatever app handles ACTION_VIEW; if startActivity
                        // throws, for example when no app matches, the URL opens in a Google tab
                        // instead.
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            view.context.startActivity(intent)
                            return true
                        } catch (e: Exception) {
                            GoogleTabsUtils.openGoogleTabs(this@PrepaymentFragment.context as Activity, url)
                            return true
                        }
                    }
                }
            }

            // Returning false lets the WebView still load the result page after the callback has
            // run.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.contains("success")) {
                    // If no Callback is found, nothing happens and the fragment stays on screen.
                    callback()?.apply {
                        onSuccessPay()
                        popBackStack()
                    }
                    return false
                }
                if (url.contains("failure")) {
                    callback()?.apply {
                        onFailurePay()
                        popBackStack()
                    }
                }
                return false
            }
        }
    }

    private fun isInitialHost(uri: Uri): Boolean {
        // Returns false when the arguments hold no URL or that URL has no host, so no header is
        // sent.
        val initialUrl = arguments?.getString(ARGUMENT_URL) ?: return false
        val initialHost = Uri.parse(initialUrl).host ?: return false
        return "https".equals(uri.scheme, ignoreCase = true) &&
            initialHost.equals(uri.host, ignoreCase = true)
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is released here, while the presenter stays attached until onDestroy.
        mWebView?.destroy()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDetach()
    }

    /**
     * Loads without the Authorization header, which only navigations matched by isInitialHost
     * carry.
     */
    override fun updateView(url: String) {
        if (!TextUtils.isEmpty(url)) mWebView?.loadUrl(url)
    }

    private fun callback() =
        FragmentUtil.getCallback(
            this,
            Callback::class.java
        )

    // region interface
    interface Callback {
        fun onSuccessPay()
        fun onFailurePay()
    }
    // endregion

    companion object {
        private const val ARGUMENT_URL = "ARGUMENT_URL"

        /**
         * A null url is stored as is, and onViewCreated then skips loading.
         */
        fun newInstance(url: String?) = PrepaymentFragment().apply {
            arguments = Bundle().apply { putString(ARGUMENT_URL, url) }
        }
    }

}
