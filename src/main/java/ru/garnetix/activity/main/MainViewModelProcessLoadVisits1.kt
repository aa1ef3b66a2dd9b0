/*
 * Loads visits through the repository with both arguments zero and returns that Result.
 */
package ru.garnetix.activity.main

internal class MainViewModelProcessLoadVisits1(
    private val viewModel: UseCase
) {

    suspend operator fun invoke(): Result<Any> {

        return viewModel.repository.loadVisits(0, 0)
    }
}
