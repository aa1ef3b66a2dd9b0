package ru.garnetix.common.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

object GoogleTabsUtils {

    /**
     * Opens url in a Custom Tab of the browser, or in the browser itself when it has no Custom Tabs.
     */
    fun openGoogleTabs(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        try {
            CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }
}
