/*
 * Requests the reviews filter definitions for the current company from the data repository and
 * returns the repository's result.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterEntries
import ru.garnetix.common.entity.retrofit.request.FilterRequest

internal class ProcessLoadFilters(private val viewModel: ReviewsViewModel) {

    suspend operator fun invoke() = run {
        val controller = FilterEntries.REVIEWS.controller

        val company = viewModel.state.value?.company

        // When there is no state or no company, id 0 is sent.
        viewModel.dataRepository.loadFilters(
            FilterRequest(company?.id ?: 0, controller)
        )
    }

}
