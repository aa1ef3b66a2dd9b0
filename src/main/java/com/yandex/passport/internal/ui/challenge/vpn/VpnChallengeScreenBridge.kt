/*
 * Forwards each screen event unchanged to the given event sink.
 */
package com.yandex.passport.internal.ui.challenge.vpn

internal class VpnChallengeScreenBridge(private val eventSink: EventSink) {
    fun invoke(event: VpnChallengeEvent) {
        eventSink.onEvent(event)
    }
}
