/*
 * ViewModel that creates and starts the bouncer login model and keeps a restorable snapshot of its
 * state. On construction it reads a saved snapshot and seeds the executor with either a state
 * rebuilt from it or a fresh BouncerState. It then builds the model component and starts the model
 * in this scope. Each later state is written back under the same key, so a restarted process
 * resumes from the last snapshot.
 */
package com.yandex.passport.internal.ui.bouncer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.yandex.passport.internal.di.DaggerInternalComponent
import com.yandex.passport.internal.report.LegacyReporter
import com.yandex.passport.internal.ui.bouncer.model.BouncerState
import com.yandex.passport.internal.ui.bouncer.model.BouncerStateSnapshot
import com.yandex.passport.internal.ui.bouncer.model.BouncerUiState.SocialAction
import com.yandex.passport.internal.ui.bouncer.model.LoginModelComponent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext

import unnamed.SavedStateStore

class BouncerActivityTwm(
    private val savedStateHandle: SavedStateStore,
) : ViewModel(), CoroutineScope {

    private val reporter = LegacyReporter()
    private val loginComponent: LoginModelComponent

    init {
        // A missing value, or one that is not a snapshot, gives null, which selects a fresh
        // BouncerState below.
        val snapshot = savedStateHandle.get("KEY_STATE_SNAPSHOT") as? BouncerStateSnapshot
        val executor = SafeCoroutineExecutor(
            scope = this,
            reporter = reporter,
            initialState = when (snapshot) {
                null -> {
                    BouncerState()
                }

                else -> {
                    BouncerState(
                        uiState = snapshot.socialAction,
                        loginProperties = snapshot.properties,
                    )
                }
            }
        )
        loginComponent = DaggerInternalComponent.getComponent().createLoginModelComponent(
            modelExecutor = executor
        )
        // The model runs in this scope, which uses viewModelScope's context, so it stops when the
        // ViewModel is cleared.
        loginComponent.getModel().start(this)

        // Keeps the saved state in sync so a pending social action survives process death.
        loginComponent.getModel().state.onEach { bouncerState ->
            val properties = bouncerState.loginProperties
            val socialState = bouncerState.uiState as? SocialAction

            // Only a SocialAction with known login properties is kept; any other state stores
            // null, replacing an older snapshot.
            val stateSnapshot = when {
                properties != null && socialState != null -> {
                    BouncerStateSnapshot(
                        properties = properties,
                        socialAction = socialState,
                    )
                }

                else -> null
            }

            savedStateHandle.put(stateSnapshot, "KEY_STATE_SNAPSHOT")
        }.launchIn(viewModelScope)
    }

    /**
     * Borrows viewModelScope's context, so coroutines launched in this scope are cancelled when
     * the ViewModel is cleared.
     */
    override val coroutineContext: CoroutineContext
        get() = viewModelScope.coroutineContext
}
