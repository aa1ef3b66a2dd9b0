/*
 * Merges one loaded page of reviews and its evaluation into state.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.retrofit.response.ReviewsListResponse
import unnamed.ReviewsState

internal class ProcessInitParamsItems(
    private val page: Int,
    private val items: List<*>,
    private val evaluation: ReviewsListResponse.Data.Evaluation?
) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        return state.copy(
            items = items.let {
                // Page 1 replaces the list and the evaluation. Any other page appends and keeps
                // the earlier evaluation, so 3 items on page 2 after 11 gives 14.
                if (page != 1) state.items + it else it
            },
            evaluation = when (page) {
                1 -> evaluation
                else -> state.evaluation
            }
        )
    }

}
