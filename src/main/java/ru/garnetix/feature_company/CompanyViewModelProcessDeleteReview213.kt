/*
 * Builds a state update that swaps the company info and worker review lists for the given lists;
 * CompanyViewModelProcessDeleteReview21 uses it after a deletion.
 */
package ru.garnetix.feature_company

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.ViewState

internal class CompanyViewModelProcessDeleteReview213(
    private val reviews: java.util.ArrayList<ReviewsListResponse.ReviewV2>?,
    private val workerReviews: java.util.ArrayList<ReviewsListResponse.ReviewV2>?
) : suspend (ViewState) -> ViewState {

    /**
     * Missing companyInfo, worker or reviewsData stay null, and a null list argument sets that
     * list to null.
     */
    override suspend operator fun invoke(state: ViewState) = state.copy(
        companyInfo = state.companyInfo?.copy(
            reviewsData = state.companyInfo.reviewsData?.copy(
                list = this.reviews
            )
        ),
        worker = state.worker?.copy(
            reviewsData = state.worker.reviewsData?.copy(
                list = this.workerReviews
            )
        )
    )

}
