/*
 * Lets a WebView page call Reload, Settings or Close, each passing one fixed VpnWish to the onWish
 * callback.
 */
package com.yandex.passport.internal.ui.challenge.vpn

import android.webkit.JavascriptInterface

internal class VpnJsBridge(
    private val onWish: (VpnWish) -> Unit,
) {

    @JavascriptInterface
    fun onReload() {
        onWish.invoke(VpnWish.Reload)
    }

    @JavascriptInterface
    fun onSettings() {
        onWish.invoke(VpnWish.Settings)
    }

    @JavascriptInterface
    fun onClose() {
        onWish.invoke(VpnWish.Close)
    }
}
