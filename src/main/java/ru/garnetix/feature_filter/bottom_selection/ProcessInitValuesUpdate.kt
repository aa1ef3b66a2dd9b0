/*
 * Appends the given values, in order, to the end of start.
 */
package ru.garnetix.feature_filter.bottom_selection

fun processInitValuesUpdate(
    current: FilterValuesState,
    values: List<String>
): FilterValuesState {
    return current.copy(start = current.start + values)
}
