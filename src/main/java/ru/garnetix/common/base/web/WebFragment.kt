/*
 * Shows a web page whose address and title come from the fragment arguments. newInstance stores
 * the URL after applyLinkParams, along with the title. onViewCreated sets up the WebView, then
 * setUp loads the URL with an Authorization header. The chrome client passes page titles to the
 * context and view model, and drives the progress bar. Back presses step through WebView history
 * first, and lifecycle callbacks pause, resume and destroy the WebView.
 */
package ru.garnetix.common.base.web

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.JvmStatic
import ru.garnetix.common.base.applyLinkParams
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.common.data.network.ssl.CheckServerTrustedWebViewClient
import ru.garnetix.common.data.network.ssl.TrustedManagerFactory
import ru.garnetix.common.databinding.FragmentWebBinding

class WebFragment : BaseAppFragment(), WebBaseView {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every use goes through safe calls.
     */
    private var binding: FragmentWebBinding? = null

    override val viewModel: WebViewModel by lazy { ViewModelProvider(this).get(WebViewModel::class.java) }

    companion object {
        private const val ARGUMENT_URL = "ARGUMENT_URL"
        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"

        @JvmStatic
        fun newInstance(url: String? = null, title: String? = null): WebFragment {
            val args = Bundle().apply {
                putString(ARGUMENT_URL, url?.applyLinkParams())
                putString(ARGUMENT_TITLE, title)
            }
            val fragment = WebFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.viewWeb?.onResume()
        arguments?.let {
            // Shows the argument title each time the fragment resumes, or an empty title when none
            // was given; onReceivedTitle may replace it later.
            context?.setCurrentTitle(it.getString(ARGUMENT_TITLE) ?: "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.viewWeb?.webChromeClient = GarnetixChromeClient()
        binding?.viewWeb?.webViewClient = GarnetixClient()
        // These settings are applied before setUp calls loadUrl, so the first load already has
        // them.
        binding?.viewWeb?.settings?.javaScriptEnabled = true
        binding?.viewWeb?.settings?.domStorageEnabled = true
        binding?.viewWeb?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        setUp()
    }

    private fun setUp() {
        arguments?.let {
            val url = it.getString(ARGUMENT_URL)?.applyLinkParams()
            // A missing or empty URL leaves the WebView blank.
            if (!TextUtils.isEmpty(url) && url != null) {
                binding?.viewWeb?.loadUrl(url, mapOf("Authorization" to UserAgentInterceptor.key))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // A missing WebView also gives 0, so the press falls through to the base class; after
        // following two links the index is 2, so goBack runs and the press is consumed.
        val historyIndex = binding?.viewWeb?.copyBackForwardList()?.currentIndex ?: 0
        return if (historyIndex > 0) {
            binding?.viewWeb?.goBack()
            true
        } else
            super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        binding?.viewWeb?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding?.viewWeb?.destroy()
        binding = null
    }

    /**
     * Unlike setUp, this load sends no Authorization header.
     */
    override fun updateView(url: String) {
        binding?.viewWeb?.loadUrl(url)
    }

    inner class GarnetixChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            // Page callbacks can arrive after the view is gone, so they stop here.
            if (isFragmentClosed) return
            // Titles that are just URLs are not shown
            if (!title.contains("http")) {
                context?.setCurrentTitle(title)
                viewModel.setTitle(title)
            }
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (isFragmentClosed) return
            // The bar is visible only for progress 1 to 99: 45 shows 45, while 0 or 100 hides it.
            if (newProgress > 0 && newProgress != 100) {
                binding?.progressBarWeb?.visibility = View.VISIBLE
                binding?.progressBarWeb?.progress = newProgress
            } else {
                binding?.progressBarWeb?.visibility = View.GONE
            }
        }
    }

    // Checks server certificates against the app's trusted certificates
    inner class GarnetixClient : CheckServerTrustedWebViewClient(TrustedManagerFactory.trustManagerFactoryForCertificates())

    /**
     * True when the fragment has no view or is being removed.
     */
    private val isFragmentClosed get() = view == null || isRemoving
}
