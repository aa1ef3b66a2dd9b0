/*
 * Flips one boolean filter in the reviews state. The result is a new state whose filter list holds
 * the toggled copy at the item's position, which is found by equality.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterBool
import ru.garnetix.common.entity.filter.FilterItem
import unnamed.ReviewsState
import unnamed.replaceAt

internal class ProcessCheck(private val item: FilterItem) {

    operator fun invoke(state: ReviewsState): ReviewsState {
        // With no filter list there is nothing to toggle, so the state is returned unchanged.
        val filters = state.filters ?: return state

        val index = filters.indexOf(item)

        val newItem = with(item as FilterBool) {
            copy(value = this.value.not())
        }

        return state.copy(filters = filters.replaceAt(index, newItem))
    }

}
