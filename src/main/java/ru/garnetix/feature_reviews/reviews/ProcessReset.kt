/*
 * Clears filter selections. Boolean filters become false, single-choice filters lose their values,
 * and other filter kinds keep theirs.
 */
package ru.garnetix.feature_reviews.reviews

import ru.garnetix.common.entity.filter.FilterBool
import ru.garnetix.common.entity.filter.FilterSingle
import unnamed.ReviewsState
import unnamed.replaceAt

internal class ProcessReset {

    operator fun invoke(state: ReviewsState): ReviewsState {
        // A null filter list passes through, so the returned state also has null filters.
        var filters = state.filters
        // Iterates the original list while each reset replaces the current one
        filters?.forEachIndexed { index, item ->
            when (item) {
                is FilterBool -> filters = filters
                    ?.replaceAt(index, item.copy(value = false))
                is FilterSingle -> filters = filters
                    ?.replaceAt(index, item.copy(values = null))
            }
        }

        // Every reset is a replaceAt on the running list, so positions and list length match the
        // input.
        return state.copy(filters = filters)
    }

}
