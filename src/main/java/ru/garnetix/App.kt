/*
 * Sets up process-wide state when the app starts: StrictMode, the shared context, time format,
 * Maps, a default cookie handler and AppsFlyer.
 */
package ru.garnetix

import android.os.StrictMode
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.maps.MapsInitializer
import java.net.CookieHandler
import java.net.CookieManager
import ru.garnetix.common.Garnetix

class App : Garnetix() {

    override fun onCreate() {
        super.onCreate()
        // A VmPolicy built with no detections enabled replaces any earlier VM policy, so no VM
        // violations are reported.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        appContext = applicationContext
        splashBase = Garnetix.getRandomMarkerID(System.currentTimeMillis())
        Garnetix.setTimeFormat(applicationContext)
        Garnetix.appContext?.let { MapsInitializer.initialize(it) }

        CookieHandler.setDefault(CookieManager())

        initAppsFlyer()
    }

    private fun initAppsFlyer() {
        AppsFlyerLib.getInstance().init(getStr(R.string.appsflyer_dev_key), null, applicationContext)
        // AppsFlyer holds launch reporting until a customer user ID is set; GarnetixActivity sets
        // it once a stored user exists.
        AppsFlyerLib.getInstance().waitForCustomerUserId(true)
        AppsFlyerLib.getInstance().start(this)
        AppsFlyerLib.getInstance().setDebugLog(true)
    }
}
