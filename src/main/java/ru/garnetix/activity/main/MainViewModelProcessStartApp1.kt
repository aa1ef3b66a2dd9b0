/*
 * Starts the app flow by calling the view model's processStartApp with null.
 */
package ru.garnetix.activity.main

internal class MainViewModelProcessStartApp1(
    private val viewModel: UseCase
) {

    suspend operator fun invoke() = viewModel.processStartApp(null)
}
