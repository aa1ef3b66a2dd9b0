/*
 * Builds the rating dropdown's rows: for each string resource id in listPossibleValue it emits a
 * DropdownMenuItem whose label comes from the text lambda and whose click goes to the click
 * lambda. The same index picks both the label and the entry in item.valueList, so that list needs
 * at least as many entries.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.colorResource
import ru.garnetix.R
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/** Items of the rating filter dropdown, separated by dividers. */
internal class ReviewsListComposableKtDropdownMenuContentLambda(
    private val listPossibleValue: List<Int>,
    private val setFilter: (String, String, List<FilterValue>?) -> Unit,
    private val item: DynamicFilter,
    private val showRatingFilter: MutableState<Boolean>
) {

    @Composable
    operator fun invoke(menuScope: ColumnScope) {
        val size = listPossibleValue.size
        // An empty list emits no items and no dividers.
        for (index in 0 until size) {
            DropdownMenuItem(
                text = { ReviewsListComposableKtDropdownItemTextLambda(listPossibleValue, index).invoke() },
                onClick = ReviewsListComposableKtDropdownItemClickLambda(setFilter, item, showRatingFilter, index)
            )
            // no divider after the last item
            if (listPossibleValue.size - 1 > index) {
                // With three values, dividers follow indices 0 and 1 only.
                HorizontalDivider(color = colorResource(R.color.gray_6))
            }
        }
    }
}
