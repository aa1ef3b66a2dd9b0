/*
 * Applies a chosen sort value to the first filter whose type is "sort".
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterValue
import unnamed.ReviewsState

internal class ProcessSort(private val value: FilterValue) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        // apply returns the same list object, so the copied state shares it with the old one. If
        // no filter has type "sort", nothing is set.
        val filters = state.filters?.apply {
            firstOrNull {
                it.type == "sort"
            }?.setFilterValues(listOf(value))
        }

        return state.copy(filters = filters)
    }

}
