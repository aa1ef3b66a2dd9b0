/*
 * Applies a filters response to the view model state by running ProcessLoadFiltersResult inside
 * updateState.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.retrofit.response.FiltersListResponse

internal class ProcessLoadFiltersUpdate(private val viewModel: ReviewsViewModel, private val response: FiltersListResponse) {

    suspend operator fun invoke() {
        viewModel.updateState { ProcessLoadFiltersResult(response)(it) }
    }

}
