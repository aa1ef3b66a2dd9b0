/*
 * Sets the chosen values on the filter whose apiName matches and returns a new state with that
 * filter replaced at the same position.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterMulti
import ru.garnetix.common.entity.filter.FilterSingle
import unnamed.ReviewsState
import unnamed.replaceAt

internal class ProcessFilter(private val apiName: String, private val values: List<Any>) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        // A state without filters is returned as it is.
        val filters = state.filters ?: return state

        val item = filters.firstOrNull { it.apiName == apiName }

        val newItem = filters.let { list ->

            val index = list.indexOf(item)

            // A single-choice filter is copied with the new values. Any other match is treated as
            // a multi-choice filter, so values [3, 5] replace whatever it held.
            when (item) {
                is FilterSingle -> item.copy(values = values)
                else -> (item!! as FilterMulti).copy(values = values)
            }.let { list.replaceAt(index, it) }
        }

        return state.copy(
            filters = newItem,
        )
    }

}
