/*
 * Holds the observable filter state and the repository that supplies filter definitions.
 */
package ru.garnetix.feature_filter.filter

import ru.garnetix.common.data.DataRepository
import ru.garnetix.common.entity.filter.FilterEntries
import ru.garnetix.common.entity.retrofit.request.FilterRequest
import unnamed.FilterState
import unnamed.ObservableValue

internal class FilterViewModel(
    val state: ObservableValue<FilterState>,
    private val repository: DataRepository
) {

    /**
     * Reads the controller on each call and falls back to the sales list controller when the state
     * or its controller is null.
     */
    private val loadFilters = suspend {
        val controller =
            state.value?.controller ?: FilterEntries.SALES_LIST.controller
        repository.fetchFilters(FilterRequest(0, controller))
    }
}
