/*
 * Shows a web page in a WebView, taking the start URL and the screen title from the fragment
 * arguments. Once the view exists, a progress client and a navigation client are attached, and the
 * start URL is loaded with link parameters and an Authorization header. Each link tap goes through
 * shouldOverrideUrlLoading: http(s) links load in the same WebView, and other schemes either end a
 * VK login or go to an external app. The WebView's pause, resume and destroy follow the
 * fragment's, and Back walks the page history first.
 */
package ru.garnetix.module.web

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
import androidx.lifecycle.ViewModelProvider
import ru.garnetix.R
import ru.garnetix.activity.LoginActivity
import ru.garnetix.common.Garnetix
import ru.garnetix.common.base.applyLinkParams
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.data.network.interceptor.UserAgentInterceptor
import ru.garnetix.common.data.network.ssl.CheckServerTrustedWebViewClient
import ru.garnetix.common.data.network.ssl.TrustedManagerFactory
import ru.garnetix.common.utils.GoogleTabsUtils
import ru.garnetix.databinding.FragmentWebBinding

class WebFragment : BaseAppFragment(), WebBaseView {

    override val viewModel: WebViewModel by lazy {
        ViewModelProvider(this).get(WebViewModel::class.java)
    }

    companion object {

        /**
         * Both values go into the arguments Bundle, so they are still there when the system
         * recreates the fragment; either may be null.
         */
        @JvmStatic
        fun newInstance(url: String?, title: String?): WebFragment {
            val arguments = Bundle()
            arguments.putString(ARGUMENT_URL, url)
            arguments.putString(ARGUMENT_TITLE, title)
            val result = WebFragment()
            result.setArguments(arguments)
            return result
        }

        private const val ARGUMENT_URL = "ARGUMENT_URL"
        private const val ARGUMENT_TITLE = "ARGUMENT_TITLE"
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every use is null-safe, so callbacks that
     * arrive after the view is gone do nothing.
     */
    private var binding: FragmentWebBinding? = null

    /**
     * True once the view is gone or the fragment is being removed; the progress callback checks
     * this before it touches the progress bar.
     */
    private fun isFragmentClosed(): Boolean {
        return view == null || isRemoving
    }

    /**
     * A link gets the Authorization header only if its scheme is https and its host equals the
     * start URL's host, ignoring case. With no start URL, or a start URL without a host, no link
     * qualifies.
     */
    private fun isAuthorizedHost(uri: Uri): Boolean {
        val baseHost = arguments?.getString(ARGUMENT_URL)?.let { Uri.parse(it).host } ?: return false
        return uri.scheme == "https" && baseHost.equals(uri.host, ignoreCase = true)
    }

    override fun onResume() {
        super.onResume()
        binding?.viewWeb?.onResume()

        arguments?.let {
            // Falls back to an empty title when none was passed.
            context?.currentTitle = it.getString(ARGUMENT_TITLE) ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentWebBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding?.viewWeb?.webChromeClient = GarnetixChromeClient()
        binding?.viewWeb?.webViewClient = GarnetixClient()
        binding?.viewWeb?.settings?.javaScriptEnabled = true
        binding?.viewWeb?.settings?.domStorageEnabled = true
        binding?.viewWeb?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        setUp()
    }

    private fun setUp() {
        arguments?.let {
            // applyLinkParams rewrites the argument URL first; if the result is null or empty,
            // nothing is loaded.
            var url = it.getString(ARGUMENT_URL)?.applyLinkParams()
            if (!TextUtils.isEmpty(url)) {
                binding?.viewWeb?.loadUrl(url ?: "",  mapOf("Authorization" to UserAgentInterceptor.getKey()))
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Index 0 is the first page, so Back stays inside the WebView and is consumed only when
        // there is an earlier history entry.
        if ((binding?.viewWeb?.copyBackForwardList()?.currentIndex ?: 0) > 0) {
            binding?.viewWeb?.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        binding?.viewWeb?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The WebView is destroyed first, then the binding is dropped so that later callbacks find
        // no view.
        binding?.viewWeb?.destroy()
        binding = null
    }

    override fun updateView(url: String) {
        // Unlike setUp, this load sends no Authorization header.
        binding?.viewWeb?.loadUrl(url)
    }

    inner class GarnetixChromeClient : WebChromeClient() {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (isFragmentClosed()) return

            // The bar shows only while progress is strictly between 0 and 100; at 0 or at 100
            // (page finished) it is hidden.
            if (newProgress > 0 && newProgress != 100) {
                binding?.progressBarWeb?.visibility = View.VISIBLE
                binding?.progressBarWeb?.progress  = newProgress
            } else {
                binding?.progressBarWeb?.visibility = View.GONE
            }
        }
    }

    /**
     * Passes a trust manager factory from TrustedManagerFactory to the base client.
     */
    inner class GarnetixClient : CheckServerTrustedWebViewClient(TrustedManagerFactory.trustManagerFactoryForCertificates()) {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

            var url = request.url.toString()

            // Non-web schemes: either the VK auth callback or a link for an external app
            if (!url.startsWith("http://") && !url.startsWith("https://")) {

                // Matches the VK callback, whose scheme is "vk" followed by the vk_app_id string.
                // Inside a parent fragment, the back stack is popped through parent. In
                // LoginActivity, the full URL is first posted as fragment result VK_AUTH under key
                // VK_AUTH_RESULT_URL, and then the stack is popped.
                if (url.contains("vk" + Garnetix.getStr(R.string.vk_app_id) + "://vk.com")) {
                    if(parentFragment != null){
                        parent?.popBackStack()
                    } else if (requireActivity() is LoginActivity) {
                        with(requireActivity()as LoginActivity) {
                            supportFragmentManager.setFragmentResult(
                                    "VK_AUTH", Bundle().apply { putString("VK_AUTH_RESULT_URL", url) }
                            )
                            popBackStack()
                        }
                    }

                    return true
                }

                // Any other scheme goes to whichever app handles ACTION_VIEW; if parsing or
                // starting the activity throws, the URL is passed to
                // GoogleTabsUtils.openGoogleTabs.
                val intent = Intent(Intent.ACTION_VIEW)

                try {
                    intent.data = Uri.parse(url)
                    view.context.startActivity(intent)
                } catch (e: Exception) {
                    context?.let { context ->
                    GoogleTabsUtils.openGoogleTabs(context, url)
                    }
                }

            } else {

                // Loading here, instead of returning false, lets each link get its own headers:
                // the key for isAuthorizedHost links and none for the rest.
                view.loadUrl(request.url.toString(), if (isAuthorizedHost(request.url)) mapOf("Authorization" to UserAgentInterceptor.getKey()) else emptyMap())

            }

            // Always true, because every branch above has already handled or loaded the URL
            // itself.
            return true
        }

    }

}
