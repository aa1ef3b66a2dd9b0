/*
 * Stores the search query in state; no filtering happens here.
 */
package ru.garnetix.feature_filter.bottom_selection

fun processSearch(
    current: FilterValuesState,
    query: String,
): FilterValuesState {
    return current.copy(query = query)
}
