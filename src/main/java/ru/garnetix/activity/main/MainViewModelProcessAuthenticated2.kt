/*
 * Reducer that returns a copy of the given MainState, made by MainState.copyOf.
 */
package ru.garnetix.activity.main

import unnamed.MainState

internal class MainViewModelProcessAuthenticated2() {

    suspend operator fun invoke(state: MainState): MainState = MainState.copyOf(state)
}
