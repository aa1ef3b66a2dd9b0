/*
 * Stores the values from a filter items response in state.values. It reads the response data as a
 * FilterItemsObject and converts its list.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.toFilterValue
import ru.garnetix.common.entity.retrofit.response.FilterItemsResponse
import unnamed.ReviewsState

internal class ProcessLoadSortResult(private val response: FilterItemsResponse) {

    operator fun invoke(state: ReviewsState) = state.copy(
        values = (response.data as FilterItemsResponse.FilterItemsObject).list.toFilterValue()
    )
}
