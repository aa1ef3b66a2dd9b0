/*
 * Builds the opening filter-values state from the given item, its preselected value ids and a
 * paged value stream cached in the view model's scope.
 */
package ru.garnetix.feature_filter.bottom_selection

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import ru.garnetix.common.entity.filter.FilterItem

suspend fun processInit(
    current: FilterValuesState,
    item: FilterItem?,
    viewModel: FilterValuesViewModel,
    isValuesOneDefault: Int?,
): FilterValuesState {
    // Starts empty; loadValues appends to it later.
    val valuesReturn = mutableListOf<String>()
    // Null ids become empty strings; a null item selects nothing.
    val selectedValues = item?.filterValues?.map { it.id ?: "" } ?: emptyList()

    val values = Pager(
        PagingConfig(pageSize = 11),
    ) {
        createPagingSource(isValuesOneDefault, viewModel, item, current)
    }.flow.cachedIn(viewModel.viewModelScope)

    return current.copy(
        isValuesOneDefault = isValuesOneDefault,
        filterItem = item,
        values = values,
        start = valuesReturn,
        selectedValues = selectedValues,
    )
}
