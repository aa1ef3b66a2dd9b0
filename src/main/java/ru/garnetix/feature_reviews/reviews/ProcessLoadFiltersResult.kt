/*
 * Replaces the state's filter list with the items converted from a filters response, wrapped in a
 * fresh ArrayList.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.toFilterItems
import ru.garnetix.common.entity.retrofit.response.FiltersListResponse
import unnamed.ReviewsState

internal class ProcessLoadFiltersResult(private val response: FiltersListResponse) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        val filters = response.data
        return state.copy(
            filters = ArrayList(filters.toFilterItems())
        )
    }

}
