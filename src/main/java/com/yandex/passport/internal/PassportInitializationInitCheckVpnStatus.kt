/*
 * Runs a one-off VPN check, then combines VPN status, app background state and whether a challenge
 * has left its initial state into a VpnStatusEvent on every update. Each event goes first to
 * vpnStatusScenario and then to verificationApi, and the function stays suspended while the
 * combined flow runs.
 */
package com.yandex.passport.internal

import android.content.Context
import com.yandex.passport.internal.di.component.PassportProcessGlobalComponent
import com.yandex.passport.internal.entities.VpnStatus
import com.yandex.passport.internal.ui.util.StateFlowHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

internal suspend fun CoroutineScope.initCheckVpnStatus(component: PassportProcessGlobalComponent, context: Context) {
    // Делается один раз при запуске
    component.checkVpnStatusUseCase.checkVpnStatus()

    val challengeStateProvider =
        StateFlowHolder<ChallengeStateProvider>(context, ChallengeStateProvider())

    val networkFlow = component.checkVpnStatusUseCase.vpnStatusFlow
    combine(
        combine(networkFlow, component.appBackgroundStateWrapper.backgroundState) { networkInfo, backgroundState ->
            Pair(networkInfo, backgroundState)
        },
        challengeStateProvider.stateFlow.map {
            // Any state other than INITIAL counts as the critical part of the challenge having
            // started.
            it.challengeState != ChallengeState.INITIAL
        }
    ) { (networkInfo, backgroundState), isCriticalPartStarted ->
        Triple(networkInfo, backgroundState, isCriticalPartStarted)
    }.collect { (network, backgroundState, isCriticalPartStarted) ->
        val event = VpnStatusEvent(
            appInBackground = backgroundState,
            isCriticalPartOfTheChallengeStarted = isCriticalPartStarted,
            networkBlocked = network is VpnStatus.Unavailable && !network.fromCache,
            vpnEnabled = network is VpnStatus.Enabled
        )
        // Here this is the receiver scope of initCheckVpnStatus, because the collect lambda has no
        // receiver of its own.
        component.vpnStatusScenario.signal(
            scope = this,
            input = event
        )
        component.verificationApi.signalVpnStatusEvent(event)
    }
}
