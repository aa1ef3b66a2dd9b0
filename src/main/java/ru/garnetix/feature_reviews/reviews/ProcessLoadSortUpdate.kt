/*
 * Applies a filter items response to the view model state by running ProcessLoadSortResult inside
 * updateState.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.retrofit.response.FilterItemsResponse

internal class ProcessLoadSortUpdate(private val viewModel: ReviewsViewModel, private val response: FilterItemsResponse) {

    suspend operator fun invoke() {
        viewModel.updateState { ProcessLoadSortResult(response)(it) }
    }

}
