/*
 * Renders a filter settings panel from a list of DynamicFilter entries: a header with Cancel,
 * title and Apply, a card that lists each filter, and a reset card at the bottom. Multi and Single
 * filters only show a summary of their selected values and hand off to onOpenSelect for editing.
 * SelectBoolean filters are edited in place with switches, but those edits live only in a local
 * remembered copy, filterBooleanList, which is seeded from list. The edits reach the caller
 * through setFilter only when Apply is tapped, and Apply then calls onCloseClick; reset calls
 * clearFilter and also unchecks the local switches.
 */
package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

@Composable
fun MainFilterScreen(
    setFilter: (type: String, name: String, value: List<FilterValue>) -> Unit,
    list: List<DynamicFilter>?,
    onCloseClick: () -> Unit,
    onOpenSelect: (String, String) -> Unit,
    clearFilter: () -> Unit,
) {
    // Holds the switch state for the boolean filters independently of list, so toggling never
    // changes the caller's objects. It survives recomposition through remember, and the only ways
    // out to the caller are the Apply handler and the reset card.
    var filterBooleanList by remember { mutableStateOf(emptyList<DynamicFilter.SelectBoolean>()) }

    // Seeding runs only while the local copy is empty, so once it holds at least one item, later
    // changes to list don't reach it. If list is null or has no SelectBoolean entries, this check
    // passes again on every recomposition but adds nothing.
    if (filterBooleanList.isEmpty()) {
        // Other filter kinds are skipped: only SelectBoolean entries get a local editable copy, in
        // the order they appear in list.
        list?.forEach {
            when (it) {
                is DynamicFilter.SelectBoolean -> {
                    filterBooleanList = filterBooleanList.plus(it)
                }

                else -> {}
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every item in the header row gets weight 1, so Cancel, the title and Apply each take
            // a third of the width, aligned start, centre and end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.cancel),
                    modifier = Modifier
                        .weight(1F)
                        .clickable {
                            // Cancel only closes and never calls setFilter, so switch changes made
                            // since the screen opened are not applied.
                            onCloseClick()
                        },
                    color = colorResource(R.color.blue),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily,
                )
                Text(
                    text = stringResource(R.string.setting_filter),
                    modifier = Modifier
                        .weight(1F),
                    color = colorResource(R.color.black_or_white),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.apply_filter),
                    modifier = Modifier
                        .rippleClickable {
                            // Apply sends one setFilter call per boolean filter, including
                            // unchanged ones, each with that filter's current value wrapped in a
                            // one-element list. The !! operators require type, name and value to
                            // be non-null on every local item, or the handler throws before
                            // onCloseClick is reached. For example, two switches give two
                            // setFilter calls and then one close.
                            filterBooleanList.forEach {
                                setFilter(it.type!!, it.name!!, listOf(it.value!!))
                            }
                            onCloseClick()
                        }
                        .weight(1F),
                    color = colorResource(R.color.blue),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily,
                    textAlign = TextAlign.End

                )
            }
            // The filter card is drawn only when there is at least one filter; the reset card
            // below is drawn in every case.
            if (list != null && list.isNotEmpty()) {
                Card(
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .fillMaxWidth(),
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(R.color.white_or_gray_06)
                    )
                ) {
                    LazyColumn(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                    ) {
                        // Rows are built by index from list itself rather than from the local
                        // copy, so the order follows the caller's data; subtypes not matched below
                        // produce an empty item.
                        items(list.size) { i ->
                            when (val filter = list[i]) {
                                is DynamicFilter.Multi -> {
                                    Row(
                                        modifier = Modifier
                                            .padding(vertical = 11.dp)
                                            .fillMaxWidth()
                                            .clickable {
                                                // Opens the selection screen for this filter,
                                                // identified by its name and the literal kind
                                                // "multi"; the name must be non-null when the row is
                                                // clicked.
                                                onOpenSelect(filter.name!!, "multi")
                                            },
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = filter.title ?: "",
                                            color = colorResource(R.color.black_or_white),
                                            fontSize = 17.sp,
                                            fontFamily = googleSansFamily,
                                        )
                                        Row(
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // The summary shows how many values are selected, or
                                            // the "all" string when none are. For example, with
                                            // three of five values selected it shows "3"; with a
                                            // null or all-unselected valueList it shows "all".
                                            // weight(1F, false) lets the text shrink and ellipsize
                                            // without pushing the arrow out of the row.
                                            Text(
                                                text =
                                                if (filter.valueList?.any { it.isSelected } == true) filter.valueList?.count { it.isSelected }
                                                    .toString() else stringResource(R.string.all),
                                                modifier = Modifier.weight(1F, false),
                                                color = colorResource(R.color.gray_2),
                                                fontSize = 17.sp,
                                                fontFamily = googleSansFamily,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis
                                            )
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_small_arrow_right),
                                                contentDescription = "",
                                                modifier = Modifier.padding(start = 8.dp)
                                            )
                                        }
                                    }
                                }

                                is DynamicFilter.Single -> {
                                    Row(
                                        modifier = Modifier
                                            .padding(vertical = 11.dp)
                                            .fillMaxWidth()
                                            .clickable {
                                                // Same hand-off as the Multi row, but with the kind
                                                // "single".
                                                onOpenSelect(filter.name!!, "single")
                                            },
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = filter.title ?: "",
                                            color = colorResource(R.color.black_or_white),
                                            fontSize = 17.sp,
                                            fontFamily = googleSansFamily,
                                        )
                                        Row(
                                            horizontalArrangement = Arrangement.SpaceBetween,
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            // For a single choice the summary is the value text of
                                            // the first selected entry, rather than a count,
                                            // falling back to the "all" string when nothing is
                                            // selected.
                                            Text(
                                                text =
                                                if (filter.valueList?.any { it.isSelected } == true) filter.valueList?.firstOrNull { it.isSelected }?.value.toString() else stringResource(
                                                    R.string.all
                                                ),
                                                modifier = Modifier
                                                    .padding(start = 8.dp)
                                                    .weight(1F, false),
                                                color = colorResource(R.color.gray_2),
                                                fontSize = 17.sp,
                                                fontFamily = googleSansFamily,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis
                                            )
                                            Image(
                                                painter = painterResource(id = R.drawable.ic_small_arrow_right),
                                                contentDescription = "",
                                                modifier = Modifier.padding(start = 8.dp)
                                            )
                                        }
                                    }
                                }

                                is DynamicFilter.SelectBoolean -> {
                                    // Boolean rows have tighter vertical padding than the
                                    // selection rows and are not clickable themselves; only the
                                    // switch responds to input.
                                    Row(
                                        modifier = Modifier
                                            .padding(vertical = 7.dp)
                                            .fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = filter.title ?: "",
                                            color = colorResource(R.color.black_or_white),
                                            fontSize = 17.sp,
                                            fontFamily = googleSansFamily,
                                        )

                                        // The checked state is looked up by name in the local
                                        // copy, not read from filter, so the switch reflects
                                        // unapplied edits. It falls back to false when no local
                                        // item matches or its value is null.
                                        val isChecked =
                                            filterBooleanList.find { item -> item.name == filter.name }?.value?.isSelected
                                                ?: false

                                        // Each toggle rebuilds the whole local list and assigns
                                        // it, and that new list reference is what triggers
                                        // recomposition. Every local item whose name matches is
                                        // flipped; an item with a null value keeps null.
                                        Switch(
                                            checked = isChecked,
                                            onCheckedChange = { isCheck ->
                                                val list = filterBooleanList.map { item ->
                                                    if (item.name == filter.name) {
                                                        // copy keeps the other fields of the filter and of
                                                        // its value, so only isSelected changes in the copy
                                                        // handed to setFilter later.
                                                        item.copy(
                                                            value = item.value?.copy(
                                                                isSelected = isCheck
                                                            )
                                                        )
                                                    } else {
                                                        item
                                                    }
                                                }
                                                filterBooleanList = list
                                            },
                                            colors = SwitchDefaults.colors(
                                                checkedThumbColor = colorResource(R.color.blue),
                                                checkedTrackColor = colorResource(R.color.gray_6),
                                                checkedBorderColor = colorResource(R.color.gray_3),
                                                uncheckedThumbColor = colorResource(R.color.blue),
                                                uncheckedTrackColor = colorResource(R.color.gray_6),
                                                uncheckedBorderColor = colorResource(R.color.gray_3),
                                            )
                                        )
                                    }
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
            // Reset first calls clearFilter so the caller can clear its own state, including Multi
            // and Single selections. It then unchecks every local switch, so they show off
            // immediately without a recomposition from new input data. It does not close the
            // screen or call setFilter.
            Card(
                modifier = Modifier
                    .padding(top = 30.dp)
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(R.color.white_or_gray_06)
                ),
                onClick = {
                    clearFilter()
                    filterBooleanList = filterBooleanList.map {
                        // Items whose value is null stay null here, so a later Apply on them still
                        // hits the non-null assertion in the Apply handler.
                        it.copy(
                            value = it.value?.copy(
                                isSelected = false
                            )
                        )
                    }
                }
            ) {
                mainResetFiltersContent()
            }
        }
    }
}
