/*
 * After a short delay, launches a browser-only social action's URI, then sets the visible flag to
 * true.
 */
package com.yandex.passport.internal.ui.bouncer.social

import android.net.Uri
import com.yandex.passport.common.time.TimeUtils
import com.yandex.passport.internal.ui.bouncer.model.BouncerUiState
import com.yandex.passport.internal.ui.bouncer.model.SocialContentData
import unnamed.Launcher
import unnamed.ValueHolder

internal class BouncerSocialBrowserAction(private val launcher: Launcher<Uri>, private val action: BouncerUiState.SocialAction, private val visibleState: ValueHolder<Boolean>) {
    suspend fun run() {
        // Short pause before launching the browser
        kotlinx.coroutines.delay(TimeUtils.timeOf(0, 0, 0, 120))
        // Throws ClassCastException unless contentData is SocialContentData.BrowserOnly, so only
        // browser-only actions should reach here.
        val browserUrl = (action.contentData as SocialContentData.BrowserOnly).uri
        launcher.launch(browserUrl)
        // Set only after launch returns without throwing.
        visibleState.value = true
    }
}
