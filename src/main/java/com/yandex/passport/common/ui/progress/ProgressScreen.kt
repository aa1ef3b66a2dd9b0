/*
 * Runs two one-shot effects when this composable enters composition: one waits the use case's
 * delay and then sets a remembered flag, and the other marks a remembered transition state as
 * targeting visible at once.
 */
package com.yandex.passport.common.ui.progress

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import kotlinx.coroutines.delay

@Composable
internal fun <S, E> ProgressSpinner(useCase: UseCase<S, E>) {
    val showSpinner = remember { mutableStateOf(false) }
    val visibleState = remember { MutableTransitionState(false) }
    // The spinner is shown only after the use case's delay, if it has one
    LaunchedEffect(true) {
        // A use case that is not a DelayedUseCase gives delay(0), which returns at once, so the
        // flag is set on the first run of the effect.
        delay(when (useCase) {
            is DelayedUseCase<S, E> -> useCase.delayMillis
            else -> 0L
        })
        showSpinner.value = true
    }
    // Keyed on a constant, so this runs once per entry into composition, is not restarted on
    // recomposition, and does not wait for the delay above.
    LaunchedEffect(true) {
        visibleState.targetState = true
    }
}
