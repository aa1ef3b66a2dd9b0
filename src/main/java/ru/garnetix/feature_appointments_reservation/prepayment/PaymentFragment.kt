/*
 * Hosts a WebView created in code that loads the ARGUMENT_URL address with JavaScript enabled and
 * a PaymentWebViewClient built from this fragment. A PaymentResult stored in the public
 * pendingResult field is published to the parent fragment manager under "booking_payment_result",
 * with the result's name as the value, and the back stack is then popped. onResume posts a
 * delivery attempt, so a result stored while the fragment is paused or after its state was saved
 * waits until it is resumed again. The WebView is paused, resumed and destroyed in step with the
 * fragment and its view.
 */
package ru.garnetix.feature_appointments_reservation.prepayment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter
import unnamed.Analytics
import unnamed.PaymentWebViewClient
import unnamed.RecyclerUtils
import unnamed.ReservationViewModel

class PaymentFragment : BaseAppFragment() {
    private var webView: WebView? = null
    var pendingResult: PaymentResult? = null
    /**
     * Becomes true when deliverPendingResult hands a result over, and nothing in this class sets
     * it back.
     */
    var resultDelivered = false

    /**
     * Created on first use, so providePresenter and any later access share one instance.
     */
    private val viewModel by lazy {
        ReservationViewModel()
    }

    override fun providePresenter(): BasePresenter =
        viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        Analytics.trackScreen(this, "Предоплата webview")
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.computeScroll()
        webView?.let { RecyclerUtils.setupView(it) }
        webView?.webViewClient = PaymentWebViewClient(
            this,
            requireContext(),
            0,
        )
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY

        // A missing argument, a missing key or an empty string loads nothing and leaves the page
        // blank.
        arguments?.getString(ARGUMENT_URL)?.also {
            if (!TextUtils.isEmpty(it))
                webView?.loadUrl(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The as-cast throws if the activity is not a BaseActivity. With no activity, both webView
        // and the returned view are null, and every webView?. call then does nothing.
        webView = (activity as BaseActivity?)?.let { WebView(it) }
        return webView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Destroyed and dropped together with the view, so no WebView is held between
        // onDestroyView and a later onCreateView.
        webView?.destroy()
        webView = null
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
        (activity as BaseActivity?)?.setToolbarTitle("")
        // Posted rather than called directly: while onResume runs, the lifecycle state is still
        // below RESUMED, so a direct call would hit the guard and deliver nothing.
        webView?.post {
            deliverPendingResult()
        }
    }

    fun deliverPendingResult() {
        val result = pendingResult ?: return
        // Each guard leaves the result in place for a later attempt; popBackStack would throw once
        // the manager's state is saved.
        if (!isAdded || parentFragmentManager.isStateSaved || !lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }

        // Cleared before publishing, so a second call, such as one from another resume, cannot
        // send the same result twice.
        pendingResult = null
        resultDelivered = true
        parentFragmentManager.apply {
            setFragmentResult(
                "booking_payment_result",
                bundleOf("booking_payment_result_value" to result.name),
            )
            popBackStack()
        }
    }

    companion object {
        const val ARGUMENT_URL = "ARGUMENT_URL"
    }
}
