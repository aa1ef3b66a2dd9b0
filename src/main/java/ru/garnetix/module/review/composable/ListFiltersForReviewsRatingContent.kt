/*
 * Draws the body of the rating filter card: a row with the label of the current choice, followed
 * by a dropdown of rating options. stateSelect holds a string resource id rather than a rating,
 * and it is resolved to text on each composition. The shared showRatingFilter flag controls
 * whether the menu is expanded. That flag is also passed to both the dismiss helper and the
 * content helper. The content helper also receives the option list, setFilter and the item.
 */
package ru.garnetix.module.review.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.garnetix.R
import ru.garnetix.common.compose.crop
import ru.garnetix.common.compose.googleSansFamily
import ru.garnetix.common.entity.dynamic_filter.DynamicFilter
import ru.garnetix.common.entity.dynamic_filter.FilterValue

/**
 * Содержимое карточки фильтра по рейтингу: выбранное значение и выпадающее меню с вариантами.
 */
internal class ListFiltersForReviewsRatingContent(
    private val animatedTextColor: State<Color>,
    private val stateSelect: MutableIntState,
    private val showRatingFilter: MutableState<Boolean>,
    private val listPossibleValue: List<Int>,
    private val setFilter: (key: String, keyValue: String, listFilterValue: List<FilterValue>?) -> Unit,
    private val item: DynamicFilter
) {
    /**
     * The receiver is not used. The row and the menu are emitted into the calling column in that
     * order.
     */
    @Composable
    operator fun invoke(receiver: ColumnScope) {
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // intValue must be a valid string resource id, or stringResource throws
            // Resources.NotFoundException.
            Text(
                text = stringResource(stateSelect.intValue),
                modifier = Modifier.padding(start = 4.dp),
                color = animatedTextColor.value,
                fontSize = 14.sp,
                fontFamily = googleSansFamily,
            )
        }

        // Reading the flag here recomposes this content whenever it changes, so the menu opens or
        // closes with it.
        val expanded = showRatingFilter.value
        // remember has no key, so it keeps the helper built with the showRatingFilter from the
        // first composition even if a different state object arrives later.
        val onDismissRequest = remember { ReviewsListComposableKtHideRatingLambda(showRatingFilter) }
        val modifier =
            Modifier
                .crop(top = 8.dp)
                .background(
                        color = colorResource(R.color.white_or_gray_06)
                )
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = onDismissRequest,
            modifier = modifier,
            content = { ReviewsListComposableKtDropdownMenuContentLambda(listPossibleValue, setFilter, item, showRatingFilter)(this) },
        )
    }
}
