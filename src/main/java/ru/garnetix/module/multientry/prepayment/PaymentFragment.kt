/*
 * Shows a payment page in a WebView built in code and reports the result through the `Callback`
 * passed to the constructor. `newInstance` stores the URL in the arguments. `onViewCreated`
 * installs the intercepting client first, then sets up the page and loads the URL. The client
 * watches each navigation. On a URL containing "success" or "failure" it notifies the callback and
 * pops the fragment. Web links stay in the view, and other schemes go to an outside app. The
 * WebView is paused, resumed and destroyed along with the fragment.
 */
package ru.garnetix.module.multientry.prepayment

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

class PaymentFragment(val callback: Callback? = null) : BaseAppFragment() {
	private var mWebView: WebView? = null

	override val viewModel: BlankViewModel by lazy {
		ViewModelProvider(this).get(BlankViewModel::class.java)
	}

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
		// The WebView is the whole view and no layout is inflated; with no context this returns
		// null and every later `mWebView?` call is skipped.
		mWebView = context?.let { WebView(it) }
		return mWebView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mWebView?.computeScroll()
		// The client is set before `loadUrl`, so even the first navigation passes through the
		// interception below.
		mWebView?.webViewClient = createPay()

		val settings = mWebView?.settings
		settings?.javaScriptEnabled = true
		settings?.loadWithOverviewMode = true
		settings?.useWideViewPort = true
		settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
		mWebView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
		val url = arguments?.getString(ARGUMENT_URL)
		// `isEmpty` is true for both null and "", so the `!!` is only reached with a non-empty
		// URL.
		if (!TextUtils.isEmpty(url)) {
			mWebView?.loadUrl(url!!)
		}
	}

	private fun createPay(): CheckServerTrustedWebViewClient {
		val trustManagers = TrustedManagerFactory.trustManagerFactoryForCertificates()
		return object : CheckServerTrustedWebViewClient(trustManagers) {
			override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
				val onUrl = request.url.toString()
				// This is a substring test on the whole URL, so a path such as /pay/success?id=5
				// matches. Returning false lets the WebView load the page itself. With a null
				// callback nothing is notified and the fragment stays open.
				if (onUrl.contains("success")) {
					callback?.let {
						it.onSuccessPay()
						popBackStack()
					}
					return false
				} else if (onUrl.contains("failure")) {
					callback?.let {
						it.onFailurePay()
						popBackStack()
					}
					return false
				}
				// Web links are loaded into the same view and consumed by returning true. Any
				// other scheme is sent as an ACTION_VIEW intent. If no app takes it,
				// `startActivity` throws and the URL falls back to a custom tab.
				if (onUrl.startsWith("http://") || onUrl.startsWith("https://")) {
					view.loadUrl(request.url.toString())
				} else {
					try {
						val intent = Intent(Intent.ACTION_VIEW, Uri.parse(onUrl))
						view.context.startActivity(intent)
					} catch (e: Exception) {
						// This assumes the fragment's context is an Activity.
						context?.let { GoogleTabsUtils.openGoogleTabs(it as Activity, onUrl) }
					}
				}
				return true
			}
		}
	}

	override fun onPause() {
		super.onPause()
		mWebView?.onPause()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// The WebView is destroyed once its view is gone, and `onResume`/`onPause` above keep its
		// timers in step with the fragment.
		mWebView?.destroy()
	}

	interface Callback {
		fun onSuccessPay()
		fun onFailurePay()
	}

	companion object {
		private const val ARGUMENT_URL = "ARGUMENT_URL"

		/**
		 * A null or empty `url` gives a blank page, because `onViewCreated` then skips loading.
		 */
		fun newInstance(url: String?, callback: Callback): PaymentFragment {
			val args = Bundle()
			args.putString(ARGUMENT_URL, url)
			val fragment = PaymentFragment(callback)
			fragment.arguments = args
			return fragment
		}
	}
}
