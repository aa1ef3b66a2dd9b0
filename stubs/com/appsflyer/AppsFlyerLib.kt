// Stand-in for the AppsFlyer attribution SDK (not served by any registry here): the members the app
// calls. Attribution is an outside ad service, so nothing is reported; it only keeps its settings.
package com.appsflyer

import android.content.Context

class AppsFlyerLib private constructor() {
    var devKey: String? = null
        private set
    var started = false
        private set

    fun init(devKey: String, listener: Any?, context: Context): AppsFlyerLib = apply { this.devKey = devKey }

    private var customerUserId: String? = null

    fun waitForCustomerUserId(wait: Boolean) {}

    fun setCustomerUserId(id: String?) {
        customerUserId = id
    }

    fun start(context: Context) {
        started = true
    }

    fun setDebugLog(debug: Boolean) {}

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
