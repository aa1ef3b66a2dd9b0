package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

/**
 * Writes one loaded review page into view state through a single state update.
 */
internal class CompanyViewModelLoadingReviews31(
    private val isWorker: Int,
    private val viewModel: CompanyViewModel,
    private val response: ReviewsListResponse
) {

    // Stores the loaded reviews on the worker or, otherwise, on the company.
    suspend fun invokeSuspend() {
        // Any nonzero isWorker selects the worker; only zero updates the company.
        if (isWorker != 0) {
            viewModel.updateState(CompanyViewModelLoadingReviews311(response = response))
        } else {
            viewModel.updateState(CompanyViewModelLoadingReviews312(response = response))
        }
    }
}
