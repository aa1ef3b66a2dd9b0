/*
 * Draws a horizontal row of filter chips from a ScheduleSliderState held in LiveData. The row
 * observes that state, then lays out in order an optional reset card, month chips, time-of-day
 * chips and day-of-week chips. Each chip group is pulled from the same filters list by its
 * ScreenState subtype. Taps are passed back rather than handled here: clearFilter for reset,
 * clickItemDate for months and clickItemTime for the other two groups. The caller must therefore
 * push a new value into the LiveData for the selection colours to change.
 */
package ru.garnetix.module.multientry

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import ru.garnetix.R
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.compose.textSizeResource
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.lifecycle.LiveData

/**
 * A standalone red reset label with the same padding, text size and font as the chips;
 * FilterCompose itself draws its reset control as an icon card instead.
 */
val filterComposeLambda : @Composable ColumnScope.() -> Unit = {
    Text(
        text = "Сбросить",
        modifier = Modifier.padding(
            horizontal = dimensionResource(R.dimen.margin_16dp),
            vertical = dimensionResource(R.dimen.margin_6dp)
        ),
        color = colorResource(R.color.red),
        fontSize = textSizeResource(R.dimen.text_size_14sp),
        fontFamily = googleSansFamily,
    )
}

/**
 * Keeps no remembered state of its own, so every visual change comes from a new
 * ScheduleSliderState value.
 */
@Composable
internal fun FilterCompose(
    filterState: LiveData<ScheduleSliderState>,
    clickItemDate: (ScreenState) -> Unit,
    clickItemTime: (ScreenState) -> Unit,
    clearFilter: () -> Unit
) {
    // Null until the LiveData holds a value; filters is then null, each group below falls back to
    // an empty list via orEmpty, and the row stays empty.
    val state = filterState.observeAsState().value
    LazyRow(
        modifier = Modifier
            .fillMaxWidth(),
        contentPadding = PaddingValues(start = dimensionResource(R.dimen.margin_16dp)),
        horizontalArrangement = Arrangement.spacedBy(dimensionResource(R.dimen.margin_8dp))
    ) {

        // All three chip groups filter this same list by type, so the order within each group
        // follows the list order.
        val filters = state?.filters

        //Сбросить фильтры
        if (state?.filterIsSelected == true) {
            // Shown only when filterIsSelected is exactly true, so a null state hides it; the icon
            // has an empty content description.
            item {
                Card(
                    onClick = { clearFilter() },
                    colors = CardDefaults.cardColors(
                        containerColor = colorResource(R.color.red).copy(alpha = 0.15f)
                    ),
                    content = {
                        Image(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    horizontal = dimensionResource(R.dimen.margin_16dp),
                                    vertical = dimensionResource(R.dimen.margin_6dp)
                                ),
                            painter = painterResource(R.drawable.ic_refresh),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(
                                color = colorResource(R.color.red)
                            ),
                        )
                    }
                )
            }
        }

        // Календарь месяцы
        val months = filters?.filterIsInstance<ScreenState.Month>().orEmpty()
        // Months appear only when there are two or more, and at most two are shown: one month
        // gives no chips, while three give the first two in list order.
        val monthsToShow = if (months.size < 2) emptyList() else months.take(2)
        items(monthsToShow) { month ->
            Card(
                onClick = { clickItemDate(month) },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(
                        if (month.isSelected) {
                            // Selected chips get a blue background with white text; others use
                            // white_or_gray_06 with color_text, the same rule the other two groups
                            // repeat.
                            R.color.blue
                        } else {
                            R.color.white_or_gray_06
                        }
                    )
                ),
            ) {
                // The label is the item's name exactly as held in state; no formatting is applied
                // here.
                Text(
                    text = month.name,
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(R.dimen.margin_16dp),
                            vertical = dimensionResource(R.dimen.margin_6dp)
                        ),
                    color = colorResource(if (month.isSelected) R.color.white else R.color.color_text),
                    fontSize = textSizeResource(R.dimen.text_size_14sp),
                    fontFamily = googleSansFamily
                )
            }
        }

        // Утро, день, вечер
        val timesOfDay = filters?.filterIsInstance<ScreenState.TimeOfDay>().orEmpty()
        // Every time-of-day entry gets a chip, with no count limit, unlike months.
        items(timesOfDay) { day ->
            Card(
                onClick = { clickItemTime(day) },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(
                        if (day.isSelected) {
                            R.color.blue
                        } else {
                            R.color.white_or_gray_06
                        }
                    )
                ),
            ) {
                Text(
                    text = day.name,
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(R.dimen.margin_16dp),
                            vertical = dimensionResource(R.dimen.margin_6dp)
                        ),
                    color = colorResource(if (day.isSelected) R.color.white else R.color.color_text),
                    fontSize = textSizeResource(R.dimen.text_size_14sp),
                    fontFamily = googleSansFamily
                )
            }
        }

        // Дни недели
        val daysOf = filters?.filterIsInstance<ScreenState.DayOf>().orEmpty()
        // Day-of-week chips also report taps through clickItemTime, so that callback receives both
        // TimeOfDay and DayOf items.
        items(daysOf) { dayOf ->
            Card(
                onClick = { clickItemTime(dayOf) },
                colors = CardDefaults.cardColors(
                    containerColor = colorResource(
                        if (dayOf.isSelected) {
                            R.color.blue
                        } else {
                            R.color.white_or_gray_06
                        }
                    )
                ),
            ) {
                Text(
                    text = dayOf.name,
                    modifier = Modifier
                        .padding(
                            horizontal = dimensionResource(R.dimen.margin_16dp),
                            vertical = dimensionResource(R.dimen.margin_6dp)
                        ),
                    color = colorResource(if (dayOf.isSelected) R.color.white else R.color.color_text),
                    fontSize = textSizeResource(R.dimen.text_size_14sp),
                    fontFamily = googleSansFamily
                )
            }
        }

    }
}

@Preview(showBackground = true)
@Composable
fun PreviewFilterCompose() {
}
