/*
 * After a short delay, launches the ESIA app-to-app request held by a social action, then sets the
 * visible flag to true.
 */
package com.yandex.passport.internal.ui.bouncer.social

import com.yandex.passport.common.time.TimeUtils
import com.yandex.passport.internal.social.esia.EsiaInternalBindProperties
import com.yandex.passport.internal.ui.bouncer.model.BouncerUiState
import com.yandex.passport.internal.ui.bouncer.model.SocialContentData
import unnamed.Launcher
import unnamed.ValueHolder

internal class BouncerSocialEsiaAction(private val launcher: Launcher<EsiaInternalBindProperties.UserUnknownRequest>, private val action: BouncerUiState.SocialAction, private val visibleState: ValueHolder<Boolean>) {
    suspend fun run() {
        // Short pause before launching the ESIA request
        kotlinx.coroutines.delay(TimeUtils.timeOf(0, 0, 0, 120))
        // Throws ClassCastException unless contentData is SocialContentData.EsiaApp2App, so only
        // ESIA app-to-app actions should reach here.
        val request = (action.contentData as SocialContentData.EsiaApp2App).request
        launcher.launch(request)
        // Set only after launch returns without throwing.
        visibleState.value = true
    }
}
