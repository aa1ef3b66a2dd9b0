/*
 * Chosen by CompanyViewModelLoadingReviews31 when isWorker is nonzero, this state update puts the
 * loaded reviews data on the worker, and a null worker stays null.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.ViewState

internal class CompanyViewModelLoadingReviews311(
    private val response: ReviewsListResponse
) : suspend (ViewState) -> ViewState {

    override suspend operator fun invoke(state: ViewState) = state.copy(
        worker = state.worker?.copy(
            reviewsData = response.data
        )
    )

}
