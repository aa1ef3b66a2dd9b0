/*
 * Passes each page index collected from a flow to an optional callback; when no callback is set,
 * the values are dropped.
 */
package ru.garnetix.feature_reviews.add_review.list.composables

import kotlinx.coroutines.flow.FlowCollector

internal class TabScreenPageCollector(private val onPageChange: ((Int) -> Unit)?) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        onPageChange?.invoke(value)
    }
}
