/*
 * Renders a full-height editor for one DynamicFilter. The user ticks values of a Multi filter or
 * picks one value of a Single filter, and the result goes back through setFilter. Remembered local
 * state holds the working copy: valueList mirrors the filter's values, value holds the Single
 * choice, textFilled is the search text, and viewList is valueList narrowed by that text. The
 * header row closes the screen, and its apply text calls onClickClose and then setFilter. A reset
 * card clears the working choices without calling setFilter.
 */
package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.rippleClickable
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/**
 * Edits stay in local state until the apply text is tapped; the back row and apply both close the
 * screen through onClickClose.
 */
@[Composable]
fun ExecutorFilterScreen(setFilter: (String, String, List<FilterValue>?) -> Unit, filter: DynamicFilter?, onClickClose: () -> Unit) {

    val valueList = remember { mutableStateOf(emptyList<FilterValue>()) }
    // Copies the filter's values in on any composition while the working list is empty, so a
    // filter with no values is rechecked on every recomposition; once filled, later changes to
    // filter.valueList are ignored. Reset keeps the list non-empty, so it never causes a reload.
    if (valueList.value.isEmpty()) {
        when (filter) {
            is DynamicFilter.Multi -> {
                valueList.value = filter.valueList ?: emptyList()
            }

            is DynamicFilter.Single -> {
                valueList.value = filter.valueList ?: emptyList()
            }

            else -> {}
        }
    }

    val value = remember { mutableStateOf<FilterValue?>( null) }
    if (filter is DynamicFilter.Single) {

        // Runs on every composition, so the Single choice is rederived from filter.valueList each
        // time: the first item marked selected, else the first item, else null for a missing or
        // empty list.
        value.value = filter.valueList?.firstOrNull { it.isSelected } ?: filter.valueList?.firstOrNull()
    }

    val textFilled = remember { mutableStateOf("") }

    val viewList = remember { mutableStateOf(emptyList<FilterValue>()) }
    // Case-insensitive substring match on item.value; items with a null value never show, and
    // empty search text matches every non-null value. For example, "an" keeps "Plant" and "LAND".
    viewList.value = valueList.value.filter { item -> item.value?.contains(textFilled.value, true) == true }

    Column(
        Modifier
            .padding(start = 20.dp, top = 0.dp, end = 20.dp, bottom = 10.dp)
            .fillMaxWidth()
            .fillMaxHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weights .7, 1 and .7 add up to 2.4, so the title gets about 42% of the width and
            // each side about 29%.
            Row(
                Modifier
                    .weight(.7f)
                    .clickable { onClickClose() },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.baseline_arrow_back_ios_new_24),
                    contentDescription = "",
                    tint = colorResource(id = R.color.blue)
                )
                Text(
                    text = stringResource(id = R.string.setting_filter),
                    color = colorResource(id = R.color.blue),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily
                )
            }
            Text(
                text = filter?.title ?: "",
                modifier = Modifier
                    .weight(1f),
                color = colorResource(id = R.color.black_or_white),
                fontSize = 17.sp,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(id = R.string.apply_filter),
                modifier = Modifier
                    .weight(.7f)
                    .rippleClickable(onClick = {
                        onClickClose()
                        if (filter is DynamicFilter.Single) {
                            // Builds the Single result from the original filter.valueList, marking
                            // only the item whose id equals the chosen value's id; with no choice,
                            // only items with a null id are marked. The filter's type and name
                            // must be non-null, or !! throws.
                            setFilter(filter.type!!,
                                filter.name!!,
                                filter.valueList?.toList()?.map { it.copy(isSelected = it.id == value.value?.id) }
                            )
                        } else {

                            // Any non-Single filter returns the working valueList, including ticks
                            // on items hidden by the search text; a null filter, type or name
                            // throws here.
                            setFilter(filter!!.type!!, filter.name!!, valueList.value)
                        }
                    }),
                color = colorResource(id = R.color.blue),
                fontSize = 17.sp,
                fontFamily = googleSansFamily,
                textAlign = TextAlign.End
            )
        }

        //filtered DynamicFilter.Multi
        if (filter is DynamicFilter.Multi) {
            // A null value list counts as size 0; 16 values show the search box, 15 do not.
            if (filter.valueList?.size ?: 0 > 15) {
                Box(
                    Modifier
                        .padding(top = 20.dp)
                        .background(
                            color = colorResource(id = R.color.gray_6),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        Modifier
                            .padding(vertical = 7.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_action_search),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 8.dp),
                            tint = colorResource(id = R.color.gray_2)
                        )
                        // Each keystroke updates textFilled, and viewList is recomputed from it on
                        // the next composition.
                        BasicTextField(
                            value = textFilled.value,
                            onValueChange = {
                                textFilled.value = it
                            },
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .fillMaxWidth(),
                            textStyle = TextStyle(
                                colorResource(id = R.color.gray_2),
                                fontFamily = googleSansFamily
                            )
                        )
                    }
                }
            }
        }
        // weight(1f, false) on the list card lets it shrink to its content but never exceed the
        // space left, which keeps the reset card below on screen.
        Column(modifier = Modifier.fillMaxSize()) {

            //list values of filter
            Card(
                Modifier
                    .weight(1f, false)
                    .padding(top = 30.dp)
                    .fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.white_or_gray_06)
                )
            ) {
                // Passes the state holders themselves rather than their values, and invokes the
                // returned content with the Card's ColumnScope as receiver.
                FilterCardContent(filter, value, viewList, valueList)(this)
            }

            //clear filter item
            Card(
                modifier = Modifier
                    .padding(top = 30.dp, bottom = 60.dp)
                    .fillMaxWidth(),
                onClick = {
                    if (filter is DynamicFilter.Multi) {
                        // Unticks every value, including those hidden by the search, and clears
                        // the search text so the full list shows again; the caller sees this only
                        // after apply.
                        valueList.value = valueList.value.map { it.copy(isSelected = false) }
                        textFilled.value = ""
                    } else if (filter is DynamicFilter.Single) {
                        // Single reset picks the first value, or null if there are none.
                        value.value = filter.valueList?.firstOrNull()
                    }
                },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(id = R.color.white_or_gray_06)
                )
            ) {
                executorResetFiltersContent()
            }
        }
    }
}

@[Composable Preview]
/**
 * Previews the screen with a default-built DynamicFilter.Multi and no-op callbacks.
 */
fun ExecutorFilterPreview(){
    ExecutorFilterScreen({ _, _, _ -> },
        DynamicFilter.Multi(), {})
}
