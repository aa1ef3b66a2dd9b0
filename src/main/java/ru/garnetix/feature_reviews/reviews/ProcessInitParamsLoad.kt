/*
 * Runs ProcessInitParamsItems through the view model's updateState, so one page's items and
 * evaluation are applied to the current state.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse

internal class ProcessInitParamsLoad(
    private val viewModel: ReviewsViewModel,
    private val page: Int,
    private val items: List<*>,
    private val evaluation: ReviewsListResponse.Data.Evaluation?
) {

    suspend operator fun invoke() {
        viewModel.updateState { ProcessInitParamsItems(page, items, evaluation)(it) }
    }

}
