/*
 * Renders a filter's values as a scrolling list, chosen by the filter's subtype. Multi filters
 * show one checkbox row per entry of valueListSorted, and a click writes the toggled flag into
 * valueList, matched by id. Single filters pass each index, along with the shared
 * singleSelectedValue state, to ExecutorFilterItemContent. SelectBoolean and null filters show an
 * empty list.
 */
package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TriStateCheckbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/**
 * Holds the shared selection states and renders them when invoked as a composable.
 */
internal class FilterCardContent(
    private val filter: DynamicFilter?,
    private val singleSelectedValue: MutableState<FilterValue?>,
    private val valueListSorted: MutableState<List<FilterValue>>,
    private val valueList: MutableState<List<FilterValue>>
) {

    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        LazyColumn {
            // The branch is picked from the filter's runtime subtype when the list content is
            // built.
            when(filter) {
                is DynamicFilter.Multi -> {
                    items(valueListSorted.value.size) {
                        // The selected flag is read while composing the row, and onClick sets the
                        // opposite of it. For example, a row composed as selected sets its
                        // matching entry to false.
                        val selected = valueListSorted.value[it].isSelected
                        // Toggles the matching entry (by id) in the unsorted value list
                        val onClick = {
                            valueList.value = valueList.value.map { value ->
                                if (value.id == valueListSorted.value[it].id) {
                                    // Every entry in valueList with this id gets the same new
                                    // flag. If no entry has the id, the list is rebuilt unchanged.
                                    value.copy(isSelected = !selected)
                                } else {
                                    value
                                }
                            }
                        }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .rippleClickable {
                                    // The row and the checkbox share one handler, so tapping
                                    // either toggles the entry once.
                                    onClick.invoke()
                                },
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            // ToggleableState built from a Boolean is On or Off, so this checkbox
                            // never shows the indeterminate state.
                            TriStateCheckbox(
                                state = ToggleableState(selected),
                                onClick = onClick,
                                colors = CheckboxDefaults.colors(
                                    checkedColor = colorResource(R.color.blue)
                                )
                            )
                            Column(
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // An entry with a null value shows as an empty label.
                                Text(
                                    text = valueListSorted.value[it].value ?: "",
                                    color = colorResource(R.color.black_or_white),
                                    fontSize = 17.sp,
                                    fontFamily = googleSansFamily
                                )
                            }
                        }
                        // A divider goes after every row except the last. With three rows,
                        // dividers follow indices 0 and 1.
                        if (it != valueListSorted.value.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(start = 50.dp)
                            )
                        }
                    }
                }

                is DynamicFilter.Single -> {
                    // A null valueList gives zero items.
                    items(filter.valueList?.size ?: 0) {
                        with(ExecutorFilterItemContent(filter, singleSelectedValue)) { invoke(it) }
                    }
                }

                is DynamicFilter.SelectBoolean -> {}

                // With no filter, the list has no items.
                null -> {}
            }
        }
    }
}
