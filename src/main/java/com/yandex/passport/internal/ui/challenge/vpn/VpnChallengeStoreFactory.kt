/*
 * Builds an MVIKotlin store for the VPN challenge whose job is to publish the Finished label. When
 * the store starts, the bootstrapper sends Init. Init starts two coroutines in the executor scope.
 * One finishes whenever the controller's forceFinish flow emits. The other reports an event and
 * finishes once the VPN status is Allowed. A Finish intent publishes the same label directly, and
 * the state never changes because the reducer returns it as is.
 */
package com.yandex.passport.internal.ui.challenge.vpn

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import com.arkivanov.mvikotlin.core.store.StoreFactory
import com.arkivanov.mvikotlin.extensions.coroutines.CoroutineExecutor
import com.yandex.passport.common.logger.LogLevel
import com.yandex.passport.common.logger.Logger
import com.yandex.passport.internal.entities.VpnStatus
import com.yandex.passport.internal.report.VpnChallengeEvent
import com.yandex.passport.internal.report.reporters.AuthByQrLinkReporter
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

internal class VpnChallengeStoreFactory(
    private val storeFactory: StoreFactory,
    private val vpnChallengeController: VpnChallengeController,
    private val reporter: AuthByQrLinkReporter,
) {

    private sealed interface Action {
        data object Init : Action
    }

    private sealed interface Message

    /**
     * The anonymous object delegates every Store member to the store built by storeFactory, so it
     * only adds the VpnChallengeStore type.
     */
    fun create(): VpnChallengeStore =
        object : VpnChallengeStore, Store<VpnChallengeStore.Intent, VpnChallengeStore.State, VpnChallengeStore.Label> by storeFactory.create(
            name = "VpnChallengeStore",
            initialState = VpnChallengeStore.State,
            bootstrapper = SimpleBootstrapper(Action.Init),
            executorFactory = { ExecutorImpl() },
            reducer = ReducerImpl
        ) {}

    private inner class ExecutorImpl : CoroutineExecutor<VpnChallengeStore.Intent, Action, VpnChallengeStore.State, Message, VpnChallengeStore.Label>() {

        override fun executeAction(action: Action, getState: () -> VpnChallengeStore.State) {
            when (action) {
                is Action.Init -> {
                    observeForceFinish()
                    observeVpnStatus()
                }
            }
        }

        override fun executeIntent(intent: VpnChallengeStore.Intent, getState: () -> VpnChallengeStore.State) {
            when (intent) {
                is VpnChallengeStore.Intent.Finish -> finish()
            }
        }

        private fun observeForceFinish() {
            scope.launch {
                // Each emission publishes Finished again, so the label can be published more than
                // once if the flow emits repeatedly.
                vpnChallengeController.forceFinish.collectLatest {
                    if (Logger.controller.isEnabled()) {
                        Logger.log(LogLevel.DEBUG, null, "observeForceFinish trigger to finish")
                    }
                    finish()
                }
            }
        }

        private fun observeVpnStatus() {
            scope.launch {
                // collectLatest cancels the block for a previous status if a newer one arrives
                // before that block completes.
                vpnChallengeController.vpnStatus.collectLatest { status ->
                    if (Logger.controller.isEnabled()) {
                        Logger.log(LogLevel.DEBUG, null, "observeVpnStatus new status: $status")
                    }
                    // Statuses other than Allowed are only logged and leave the challenge open.
                    if (status == VpnStatus.Allowed) {
                        reporter.report(VpnChallengeEvent.ALLOWED)
                        finish()
                    }
                }
            }
        }

        private suspend fun reloadVpnStatus() {
            vpnChallengeController.reloadVpnStatus()
        }

        private fun finish() {
            publish(VpnChallengeStore.Label.Finished)
        }
    }

    /**
     * Message has no subtypes here, so every message falls to else and the state is returned
     * unchanged.
     */
    private val ReducerImpl: Reducer<VpnChallengeStore.State, Message> = Reducer { message ->
        when (message) {
            else -> this
        }
    }
}
