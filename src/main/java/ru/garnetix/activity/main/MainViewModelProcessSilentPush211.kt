/*
 * Sets the state to a copy of itself through setStateWithEffects and emits a PushEffect wrapping
 * the stored push payload.
 */
package ru.garnetix.activity.main

import unnamed.PushEffect
import unnamed.PushPayload

internal class MainViewModelProcessSilentPush211(
    private val viewModel: UseCase,
    private val payload: PushPayload
) {

    suspend operator fun invoke() {
        viewModel.setStateWithEffects(MainViewModelProcessSilentPush2111()::invoke, PushEffect(payload))
    }
}
