/*
 * Shows the page given by the ARGUMENT_URL argument in a WebView with JavaScript and DOM storage
 * on, sending an Authorization header. Back presses walk the WebView history unless the
 * force-close argument is set. The fragment forwards onResume and onPause to the WebView, destroys
 * it with the view, and sets the toolbar title from arguments on each resume.
 */
package ru.garnetix.feature_auth.web

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import ru.garnetix.common.AppResources
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.AppPreferences
import unnamed.UrlUtils
import unnamed.WebBinding
import unnamed.WebViewModel

class WebFragment : BaseAppFragment() {

    private val viewModel by lazy { WebViewModel() }
    private var forceClose: Boolean = false
    private var pendingBack: Boolean = false

    var binding: WebBinding? = null

    override fun createViewModel(): BasePresenter? {
        return viewModel
    }

    /**
     * Returns true after stepping back in web history; with forceClose set, or no earlier page
     * (index 0, also the default when the binding is gone), the base class decides.
     */
    override fun onBackPressed(): Boolean {
        if (!forceClose) {
            val webBackForwardList = binding?.webView?.copyBackForwardList()

            if ((webBackForwardList?.currentIndex ?: 0) > 0) {
                binding?.webView?.goBack()
                return true
            }
        }

        return super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        forceClose = arguments?.getBoolean("ARGUMENT_FORCE_CLOSE") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = WebBinding.inflate(inflater, container)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroys the WebView before dropping the binding that holds it.
        binding?.webView?.destroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.webView?.webChromeClient = object : WebChromeClient() {

        }

        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        binding?.webView?.webViewClient = object : WebViewClient() {

        }

        binding?.webView?.settings?.javaScriptEnabled = true
        binding?.webView?.settings?.domStorageEnabled = true

        binding?.webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        val url = arguments?.getString("ARGUMENT_URL")
        // Null when no URL argument was passed.
        var urlFinal = if (url != null) UrlUtils.format(url) else null

        // isEmpty is true for null too, so the non-null assertion below runs only on a non-empty
        // value.
        if (!TextUtils.isEmpty(urlFinal)) {
            binding?.webView?.let { webView ->
                AppPreferences.getInstance(AppResources.getContext())
                webView.loadUrl(urlFinal!!, mapOf("Authorization" to "YOUR_AUTHORIZATION_TOKEN"))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()

        arguments?.apply {
            // A missing title leaves the toolbar with an empty one.
            val title = getString("ARGUMENT_TITLE")
            (activity as BaseActivity?)?.setToolbarTitle(title ?: "")
        }

        // When pendingBack is set, the back press is performed once through the activity and the
        // flag is cleared.
        if (pendingBack) {
            (activity as BaseActivity?)?.onBackPressed()
            pendingBack = false
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }
}
