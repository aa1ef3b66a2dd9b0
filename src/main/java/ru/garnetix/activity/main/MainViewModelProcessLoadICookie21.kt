/*
 * Sets the main state to a copy of itself and emits a BooleanEffect carrying true.
 */
package ru.garnetix.activity.main

import unnamed.BooleanEffect

internal class MainViewModelProcessLoadICookie21(
    private val viewModel: UseCase
) {

    suspend operator fun invoke() {
        viewModel.setState(MainViewModelProcessLoadICookie211()::invoke, BooleanEffect(true))
    }
}
