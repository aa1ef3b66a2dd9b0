/*
 * Binds one screen state to an action callback, so invoke always applies the action to that same
 * state.
 */
package com.yandex.passport.internal.ui.challenge.vpn

internal class VpnChallengeActionInvoker(
    private val action: (VpnChallengeScreenState) -> Unit,
    private val state: VpnChallengeScreenState,
) {
    fun invoke() {
        action(state)
    }
}
