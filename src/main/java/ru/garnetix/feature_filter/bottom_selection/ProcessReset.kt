/*
 * Clears every selected value and leaves the rest of the state unchanged.
 */
package ru.garnetix.feature_filter.bottom_selection

fun processReset(current: FilterValuesState): FilterValuesState {
    return current.copy(selectedValues = listOf())
}
