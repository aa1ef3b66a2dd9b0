/*
 * Draws one row of a single-choice filter list inside a lazy list, with a checkbox, a label and a
 * divider between rows. The class holds the filter and a shared MutableState with the chosen
 * value. Tapping the row or its checkbox writes a copy of the value at the given index into that
 * state, and every row then redraws by comparing its id with the stored one. Callers must pass a
 * DynamicFilter.Single whose valueList is non-null and holds the index, or the cast and the !!
 * throw.
 */
package ru.garnetix.module.review.composable.filersScreen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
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
 * Строка списка значений фильтра с одиночным выбором.
 * Значения берутся из [DynamicFilter.Single.valueList].
 */
internal class ExecutorFilterItemContent(
    private val filterState: DynamicFilter,
    private val singleSelectedValue: MutableState<FilterValue?>,
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Both the row click and the checkbox click pass the negated current state, so tapping a
        // row that is already chosen passes false and changes nothing.
        val onCheckedChange: (Boolean) -> Unit = { isSelected ->
            // реагируем только на выбор пункта, снять выбор нельзя
            if (isSelected) {
                // The state holds a single value, so choosing a row replaces any earlier choice.
                // The stored copy carries isSelected = true.
                singleSelectedValue.value = (filterState as DynamicFilter.Single).valueList!![index]
                    .copy(isSelected = isSelected)
            }
        }

        val currentValue = (filterState as DynamicFilter.Single).valueList!![index].id
        // Rows match by id, so the stored copy still matches its source row even though its
        // isSelected flag may differ.
        val isSelected = currentValue == singleSelectedValue.value?.id

        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .rippleClickable(onClick = {
                    onCheckedChange(!isSelected)
                })
        ) {
            val checkBoxColors = CheckboxDefaults.colors(
                checkedColor = colorResource(id = R.color.blue)
            )
            // ToggleableState(Boolean) yields only On or Off, so this tri-state box never shows
            // the indeterminate state.
            TriStateCheckbox(
                state = ToggleableState(isSelected),
                onClick = { onCheckedChange(!isSelected) },
                colors = checkBoxColors,
            )
            Column {
                val textColor = colorResource(R.color.black_or_white)
                // A null value label is shown as empty text.
                Text(
                    text = filterState.valueList!![index].value ?: "",
                    color = textColor,
                    fontSize = 17.sp,
                    fontFamily = googleSansFamily,
                )
            }
        }
        // Every row but the last gets a divider: with three values, index 2 returns here.
        if (index == filterState.valueList!!.size - 1) return
        HorizontalDivider(modifier = Modifier.padding(start = 50.dp))
    }
}
