package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
 * The values of the filter being set. A single filter lists all its values and keeps one choice
 * in [selected] (a chosen row cannot be unchecked); a multi filter lists [shown] (the values
 * matching the search) and toggles each in [all].
 */
@Composable
fun FilterValueList(
    filter: DynamicFilter?,
    selected: MutableState<FilterValue?>,
    shown: List<FilterValue>,
    all: MutableState<List<FilterValue>>
) {
    val rows = if (filter is DynamicFilter.Single) filter.valueList.orEmpty() else shown
    LazyColumn {
        itemsIndexed(rows) { index, item ->
            val checked = if (filter is DynamicFilter.Single) item.id == selected.value?.id else item.isSelected
            val toggle = {
                if (filter is DynamicFilter.Single) {
                    if (!checked) selected.value = item.copy(isSelected = true)
                } else {
                    all.value = all.value.map { if (it.id == item.id) it.copy(isSelected = !it.isSelected) else it }
                }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .rippleClickable(onClick = toggle)
            ) {
                TriStateCheckbox(
                    state = ToggleableState(checked),
                    onClick = toggle,
                    colors = CheckboxDefaults.colors(checkedColor = colorResource(R.color.blue)),
                )
                Text(
                    text = item.value ?: "",
                    color = colorResource(R.color.black_or_white),
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily,
                )
            }
            if (index < rows.size - 1) HorizontalDivider(modifier = Modifier.padding(start = 50.dp))
        }
    }
}
