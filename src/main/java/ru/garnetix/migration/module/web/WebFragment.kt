/*
 * Shows a web page in a WebView, loading the URL given to newInstance with an Authorization header
 * taken from UserAgentInterceptor.getKey(). onViewCreated installs both inner clients before setUp
 * starts the first load, so every navigation passes through GarnetixClient. That client resends
 * the header only to the start page's host over https and hands other schemes to outside apps.
 * GarnetixChromeClient drives the progress bar, back presses walk the page history first, and the
 * lifecycle callbacks are forwarded to the WebView.
 */
package ru.garnetix.migration.module.web

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import java.security.GeneralSecurityException
import ru.garnetix.R
import ru.garnetix.migration.common.core.BaseAppFragment
import ru.garnetix.migration.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.migration.data.network.ssl.CheckServerTrustedWebViewClient
import ru.garnetix.migration.data.network.ssl.TrustedManagerFactory
import ru.garnetix.util.GoogleTabsUtils

class WebFragment : BaseAppFragment(), WebBaseView {

    override val viewModel: WebViewModel by lazy {
        ViewModelProvider(this).get<WebViewModel>(WebViewModel::class.java)
    }
    override fun onResume() {
        super.onResume()
        // The title is read again on each resume; a missing title becomes an empty string.
        requireView().findViewById<WebView>(R.id.view_web).onResume()
        arguments?.let {
            context.setCurrentTitle(it.getString(ARGUMENT_TITLE, ""))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web, container, false)
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        // Both clients are set before setUp so that the first load already uses them.
        // GarnetixClient's constructor builds a certificate trust manager factory and may throw
        // GeneralSecurityException out of this method.
        requireView().findViewById<WebView>(R.id.view_web).webChromeClient = GarnetixChromeClient()
        requireView().findViewById<WebView>(R.id.view_web).webViewClient = GarnetixClient()

        requireView().findViewById<WebView>(R.id.view_web).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.view_web).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.view_web).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        setUp()
    }

    private fun setUp() {
        arguments?.let {
            val url = it.getString(ARGUMENT_URL)
            // A null or empty URL loads nothing and leaves the view blank.
            if (!TextUtils.isEmpty(url) && url != null) {
                requireView().findViewById<WebView>(R.id.view_web).loadUrl(url, mapOf<String, String>("Authorization" to UserAgentInterceptor.getKey()))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // An index above zero means an earlier page exists; otherwise the press is passed on to
        // the base fragment.
        if (requireView().findViewById<WebView>(R.id.view_web).copyBackForwardList().currentIndex > 0) {
            requireView().findViewById<WebView>(R.id.view_web).goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<WebView>(R.id.view_web).onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<WebView>(R.id.view_web).destroy()
    }

    override fun updateView(url: String) {
        // Unlike setUp, this load sends no Authorization header.
        requireView().findViewById<WebView>(R.id.view_web).loadUrl(url)
    }

    private fun isFragmentClosed(): Boolean {
        // Lets WebView callbacks that arrive after the view is gone, or while the fragment is
        // being removed, return early instead of calling requireView.
        return view == null || isRemoving
    }

    private fun isAuthorizedHost(uri: Uri): Boolean {
        // With no URL argument the result is false. Only https with a case-insensitive host match
        // counts: a request to the start page's host over http gets no header.
        val baseHost = arguments?.getString(ARGUMENT_URL)?.let { Uri.parse(it).host } ?: return false
        return uri.scheme == "https" && baseHost.equals(uri.host, ignoreCase = true)
    }

    inner class GarnetixClient @Throws(GeneralSecurityException::class)
    constructor() : CheckServerTrustedWebViewClient(TrustedManagerFactory.trustManagerFactoryForCertificates()) {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()

            // Both branches handle the link here, so true is always returned and the WebView never
            // loads it on its own. Reloading http and https here is what lets the header be chosen
            // for each request.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                view.loadUrl(request.url.toString(), if (isAuthorizedHost(request.url)) mapOf<String, String>("Authorization" to UserAgentInterceptor.getKey()) else emptyMap<String, String>())
            } else {
                // Non-web schemes are handed to other apps, falling back to Custom Tabs
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view.context.startActivity(intent)
                } catch (e: Exception) {
                    GoogleTabsUtils.openGoogleTabs(context as Activity, url)
                }
            }
            return true
        }
    }

    inner class GarnetixChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (isFragmentClosed()) {
                return
            }
            // Values from 1 to 99 show the bar at that value, so 40 shows 40; 0 and 100 hide it.
            if (newProgress > 0 && newProgress != 100) {
                requireView().findViewById<ProgressBar>(R.id.progressBarWeb).visibility = View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progressBarWeb).progress = newProgress
            } else {
                requireView().findViewById<ProgressBar>(R.id.progressBarWeb).visibility = View.GONE
            }
        }
    }

    companion object {

        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
        private const val ARGUMENT_URL = "ARGUMENT_URL"

        /**
         * Either argument may be null; a null URL means setUp loads nothing.
         */
        @JvmStatic
        fun newInstance(url: String?, title: String?): WebFragment {
            val bundle = Bundle()
            bundle.putString(ARGUMENT_URL, url)
            bundle.putString(ARGUMENT_TITLE, title)
            val fragment = WebFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

}
