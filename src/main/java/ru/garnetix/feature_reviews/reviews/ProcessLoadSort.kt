/*
 * Asks the data repository for the selectable values of one filter, identified by its apiName and
 * type, and returns the repository result.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterItem
import ru.garnetix.common.entity.retrofit.request.FilterItemsRequest

internal class ProcessLoadSort(private val viewModel: ReviewsViewModel, private val item: FilterItem) {

    suspend operator fun invoke() = run {
        // A null apiName is sent as an empty string.
        viewModel.dataRepository.loadFilterItems(
            FilterItemsRequest(
                apiName = item.apiName.orEmpty(),
                type = item.type
            )
        )
    }
}
