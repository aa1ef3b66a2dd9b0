/*
 * Opens the system settings screen and reports OpenSettings to the event sink, but only while the
 * current state says a VPN is active.
 */
package com.yandex.passport.internal.ui.challenge.vpn

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import androidx.compose.runtime.State
import com.yandex.passport.internal.util.startActivitySafely

internal class OpenSettingsIfVpnActive(
    private val activity: Activity?,
    private val eventSink: EventSink,
    private val stateHolder: State<VpnChallengeState>,
) {
    fun invoke() {
        // The state value is read on every call, so an inactive VPN skips both the settings launch
        // and the event.
        if (!stateHolder.value.isVpnActive) return
        // With a null activity no screen opens, but the event is still sent.
        activity?.startActivitySafely(Intent(Settings.ACTION_SETTINGS))
        eventSink.onEvent(OpenSettings)
    }
}
