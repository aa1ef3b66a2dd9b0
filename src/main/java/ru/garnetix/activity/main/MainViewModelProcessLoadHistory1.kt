/*
 * Suspending step that loads history versions for the stored request through the view model's
 * repository. It returns the repository's Result unchanged.
 */
package ru.garnetix.activity.main

import ru.garnetix.common.entity.retrofit.request.HistoryVersionsRequest

internal class MainViewModelProcessLoadHistory1(
    private val viewModel: UseCase,
    private val request: HistoryVersionsRequest
) {

    suspend operator fun invoke(): Result<Any> {

        return viewModel.repository.loadHistoryVersions(request)
    }
}
