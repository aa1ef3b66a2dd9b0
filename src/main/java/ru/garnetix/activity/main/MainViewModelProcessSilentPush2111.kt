/*
 * Reducer for the silent-push state update that returns a copy of the given state.
 */
package ru.garnetix.activity.main

import unnamed.MainState

internal class MainViewModelProcessSilentPush2111() {

    suspend operator fun invoke(state: MainState): MainState = MainState.copyOf(state)
}
