/*
 * Toggles a value in the selection, or replaces the whole selection for single-choice items.
 */
package ru.garnetix.feature_filter.bottom_selection

import ru.garnetix.common.entity.filter.FilterSingle

fun processSelectValue(
    current: FilterValuesState,
    value: String,
): FilterValuesState {
    val list = current.selectedValues

    val result = when {
        // Picking b over [a] yields [b]; picking a again keeps [a].
        current.filterItem is FilterSingle -> listOf(value)
        list.contains(value) -> list.minus(value)
        else -> list.plus(value)
    }

    return current.copy(selectedValues = result)
}
