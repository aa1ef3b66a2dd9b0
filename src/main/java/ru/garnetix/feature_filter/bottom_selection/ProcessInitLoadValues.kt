/*
 * Runs processInitValuesUpdate through updateState to append loaded values to start.
 */
package ru.garnetix.feature_filter.bottom_selection

suspend fun FilterValuesViewModel.loadValues(values: List<String>) {
    updateState { current ->
        processInitValuesUpdate(current, values)
    }
}
