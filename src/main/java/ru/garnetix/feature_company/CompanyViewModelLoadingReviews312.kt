/*
 * Chosen by CompanyViewModelLoadingReviews31 when isWorker is zero, this state update puts the
 * loaded reviews data on the company info, and null company info stays null.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.ViewState

internal class CompanyViewModelLoadingReviews312(
    private val response: ReviewsListResponse
) : suspend (ViewState) -> ViewState {

    override suspend operator fun invoke(state: ViewState) = state.copy(
        companyInfo = state.companyInfo?.copy(
            reviewsData = response.data
        )
    )

}
