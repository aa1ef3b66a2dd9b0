/*
 * Opens a URL with a VIEW intent from the hosting ComponentActivity and suspends until that launch
 * returns a result.
 */
package com.yandex.passport.sloth.ui

import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.IntentLaunchContract
import unnamed.registerForResult
import kotlin.coroutines.resume

internal suspend fun SlothSlab.openExternalBrowser(url: String) {
    val host: ComponentActivity? = activity as? ComponentActivity
    // Without a ComponentActivity host, nothing is launched and the call returns at once.
    if (host == null) return
    try {
        // If no activity can handle the VIEW intent, ActivityNotFoundException is swallowed and
        // the call simply returns.
        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
        // Suspends until the browser activity returns a result; the launcher is released on cancellation.
        suspendCancellableCoroutine<ActivityResult> { cc ->
            val launcher = registerForResult(host, IntentLaunchContract(0, intent)) { result ->
                cc.resume(result)
            }
            launcher.launch(Unit)
            cc.invokeOnCancellation {
                launcher.unregister()
            }
        }
    } catch (ignored: android.content.ActivityNotFoundException) {
    }
}
