/*
 * Hosts a WebView that loads a URL from the fragment's arguments, backed by a presenter fetched
 * lazily. The WebView is created in onCreateView and kept in a field. onViewCreated configures and
 * loads it, the resume and pause overrides forward to it, and b0 passes on the success flag before
 * destroying it.
 */
package ru.garnetix.common.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.get

import ru.garnetix.common.core.BaseActivity
import ru.garnetix.common.core.BaseAppFragment
import ru.garnetix.common.core.BasePresenter

import unnamed.Analytics
import unnamed.AppWebViewClient
import unnamed.PaymentPresenter
import unnamed.RecyclerUtils

class PaymentFragment : BaseAppFragment() {

    /**
     * Created on first access, so the provider lookup waits until the presenter is first read.
     */
    val model by lazy { ViewModelProvider(this).get<PaymentPresenter>() }
    override fun getViewModel(): BasePresenter? = model

    var webView: WebView? = null
    /**
     * While null, the result bundle carries no success_webview key.
     */
    var success: Boolean? = null
    override fun X(savedInstanceState: Bundle?) {
        Analytics.trackScreen(this, "Предоплата webview")

        super.X(savedInstanceState)
    }

    /**
     * When B() returns null, no WebView is made, so both the view and the field stay null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        (B() as BaseActivity?)?.let { WebView(it) }.also { webView = it }

    override fun b0() {
        H = true
        // Hands the payment outcome back to the caller before the WebView goes away
        G().e0(Bundle().apply {
            success?.let { putBoolean("success_webview", it) }
        }, "web_view")
        webView?.destroy()
    }

    override fun j0() {
        super.j0()
        webView?.onResume()
        // Leaves the toolbar untouched when B() gives null.
        val activity = B() as BaseActivity? ?: return
        activity.setToolbarTitle("")
    }

    override fun h0() {
        super.h0()
        webView?.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.computeScroll()
        webView?.let { v -> RecyclerUtils.prepareView(v) }
        webView?.webViewClient = AppWebViewClient(this, t0(), 1)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.loadWithOverviewMode = true
        webView?.settings?.useWideViewPort = true
        webView?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webView?.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY)
        val url = g?.getString("ARGUMENT_URL")
        // isEmpty rejects both null and empty, so the non-null assertion below cannot fail.
        if (!TextUtils.isEmpty(url)) {
            webView?.loadUrl(url!!)
        }
    }
}
